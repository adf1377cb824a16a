// Stand-in for the prompt client library: what a share prompt offers to share.
package com.melverio.api.promptclient.share;

public enum ShareType {
    Score
}
