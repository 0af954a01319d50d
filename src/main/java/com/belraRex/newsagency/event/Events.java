package com.belraRex.newsagency.event;

import com.belraRex.newsagency.model.BeanHolders;

/**
 * The same events under another name: subscribers of either type receive them.
 */
public class Events {

    public static class PinnedFlag extends BeanHolders.PinnedFlag {
        public PinnedFlag(boolean pinned) {
            super(pinned);
        }
    }

    public static class PublicTextPair extends BeanHolders.PublicTextPair {
        public PublicTextPair(String head, String tail) {
            super(head, tail);
        }
    }

    public static class Stub {
    }
}
