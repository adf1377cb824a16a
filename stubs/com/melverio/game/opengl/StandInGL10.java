// Stand-in for the GL10 that Android's GL thread hands the renderer; used by the start example
// and the tests, never by the app. It draws nothing: it hands out texture names, answers every
// call that returns an int (glGetError among them) with 0 = GL_NO_ERROR and any other with null,
// and records the texture names bound since the last glClear.
package com.melverio.game.opengl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL10 implements InvocationHandler {

    /** The GL10 to hand to the renderer. */
    public final GL10 gl = (GL10) Proxy.newProxyInstance(
            GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

    private final List<Integer> boundTextures = new ArrayList<Integer>();

    private int nextName = 1;

    /** The texture names bound with glBindTexture since the last glClear, in order. */
    public List<Integer> getBoundTextures() {
        return boundTextures;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
        }
        switch (method.getName()) {
        case "glGenTextures":
            // Only the int[] form of glGenTextures gets names here; the IntBuffer form leaves its
            // buffer untouched, whereas a real GL10 writes the new texture names into either form.
            if (args[1] instanceof int[]) {
                int n = (Integer) args[0];
                int offset = (Integer) args[2];
                for (int i = 0; i < n; i++) {
                    ((int[]) args[1])[offset + i] = nextName++;
                }
            }
            break;
        case "glBindTexture":
            boundTextures.add((Integer) args[1]);
            break;
        case "glClear":
            boundTextures.clear();
            break;
        }
        return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
    }
}
