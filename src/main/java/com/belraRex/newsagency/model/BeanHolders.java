/*
 * Plain carriers for EventBus posts. Each holds values set once in its constructor and read
 * through getters. Several holders store constructor arguments in fields with generic names, so a
 * field's name often differs from the argument it holds. The flag classes wrap one boolean, and a
 * few classes carry no data at all, so their type alone is the message.
 */
package com.belraRex.newsagency.model;

import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.bean.WorksContent;
import com.belraRex.newsagency.event.Events;

import java.util.List;

/**
 * EventBus payloads. Getters with different names return the same field where callers use
 * different names for it.
 */
public class BeanHolders {

    /** Login result: head "success" or "false", tail the screen to open. */
    public static class PublicTextPair {
        /**
         * Events.PublicTextPair extends this class, so a subscriber to this type also receives
         * posts of that one.
         */
        private String head;
        private String tail;

        public PublicTextPair(String head, String tail) {
            this.head = head;
            this.tail = tail;
        }

        public String getHead() {
            return head;
        }

        public String getTail() {
            return tail;
        }
    }

    /** Praise state of a content id; -1 for none. */
    public static class LabelSizeHolder {
        /**
         * label holds the praise state and size the content id, so getLabel matches getPraiseState
         * and getSize matches getContentId.
         */
        private String label;
        private int size;

        /**
         * The first argument is a String and the second an int, so swapping them fails to compile
         * rather than mixing the values.
         */
        public LabelSizeHolder(String praiseState, int contentId) {
            this.label = praiseState;
            this.size = contentId;
        }

        public String getLabel() {
            return label;
        }

        public String getPraiseState() {
            return label;
        }

        public int getSize() {
            return size;
        }

        public int getContentId() {
            return size;
        }
    }

    /** Collect state of a content id. */
    public static class NameCountHolder {
        /**
         * name holds the collect state and count the content id; each pair of getters reads the
         * same field.
         */
        private String name;
        private int count;

        public NameCountHolder(String collectState, int contentId) {
            this.name = collectState;
            this.count = contentId;
        }

        public String getName() {
            return name;
        }

        public String getCollectState() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public int getContentId() {
            return count;
        }
    }

    /** Page views of a content id; getFirst/getSecond read them in the order UserInfoActivity uses. */
    public static class PairOfInts {
        /**
         * The getters cross over: getFirst and getHeight return pageview, while getSecond and
         * getWidth return contentId. For new PairOfInts(7, 120), getFirst gives 120 and getSecond
         * gives 7.
         */
        private int contentId;
        private int pageview;

        /**
         * Both arguments are ints, so the compiler cannot catch a swapped content id and page
         * view; callers must pass contentId first.
         */
        public PairOfInts(int contentId, int pageview) {
            this.contentId = contentId;
            this.pageview = pageview;
        }

        public int getFirst() {
            return pageview;
        }

        public int getWidth() {
            return contentId;
        }

        public int getContentId() {
            return contentId;
        }

        public int getSecond() {
            return contentId;
        }

        public int getHeight() {
            return pageview;
        }

        public int getPageview() {
            return pageview;
        }
    }

    /** A picture to delete (flagged) or to move to the classify total. */
    public static class CountFlagHolder {
        /**
         * rank holds the image id, flagged the delete choice, and total the classify id.
         */
        private int rank;
        private boolean flagged;
        private int total;

        public CountFlagHolder(int imageId, boolean delete, int classifyId) {
            this.rank = imageId;
            this.flagged = delete;
            this.total = classifyId;
        }

        public int getRank() {
            return rank;
        }

        public boolean getFlagged() {
            return flagged;
        }

        public int getTotal() {
            return total;
        }
    }

    /** Follow state (ready) of the user text at list index. */
    public static class MixedHolder {
        /**
         * text holds the user id, and ready holds whether that user is followed.
         */
        private int index;
        private String text;
        private boolean ready;

        public MixedHolder(int index, String userId, boolean concerned) {
            this.index = index;
            this.text = userId;
            this.ready = concerned;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }

        public boolean getReady() {
            return ready;
        }
    }

    /** Real-name result: card type name and card number. */
    public static class NumberTextHolder {
        private String name;
        private String code;

        /**
         * typeId is accepted but not stored; only the type name and the card number are kept.
         */
        public NumberTextHolder(int typeId, String typeName, String cardNo) {
            this.name = typeName;
            this.code = cardNo;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /** Edited profile item (PIC_URL, NICKNAME, DESCRIPTION) and its value. */
    public static class TextPairHolder {
        /**
         * first holds the profile item and second its new value.
         */
        private String first;
        private String second;

        public TextPairHolder(String item, String value) {
            this.first = item;
            this.second = value;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    /** Cover picture, its id and the template id. */
    public static class TextTriple {
        /**
         * title holds the cover picture, author its id, and source the template id, in constructor
         * order.
         */
        private String title;
        private String author;
        private String source;

        public TextTriple(String headPic, String headPicId, String templateId) {
            this.title = headPic;
            this.author = headPicId;
            this.source = templateId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSource() {
            return source;
        }
    }

    /** Newly bound phone. */
    public static class TitleHolder {
        /**
         * label holds the phone number.
         */
        private String label;

        public TitleHolder(String phone) {
            this.label = phone;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Carries the picture list in its new order. The reference passed in is kept and returned as
     * is, so the sender and the receivers share one list.
     */
    public static class PicListHolder {
        private List<Pic> pics;

        public PicListHolder(List<Pic> pics) {
            this.pics = pics;
        }

        public List<Pic> getPics() {
            return pics;
        }
    }

    /**
     * Holds the WorksContent reference passed in, and getContent returns it unchanged.
     */
    public static class WorksContentHolder {
        private WorksContent content;

        public WorksContentHolder(WorksContent content) {
            this.content = content;
        }

        public WorksContent getContent() {
            return content;
        }
    }

    /** Publish succeeded. */
    public static class PinnedFlag {
        /**
         * Events.PinnedFlag extends this class, so subscribers of this type also receive those
         * posts.
         */
        private boolean pinned;

        public PinnedFlag(boolean pinned) {
            this.pinned = pinned;
        }

        public boolean getPinned() {
            return pinned;
        }
    }

    /** New message arrived. */
    public static class LikedFlag {
        private boolean liked;

        public LikedFlag(boolean liked) {
            this.liked = liked;
        }

        public boolean getLiked() {
            return liked;
        }
    }

    /** Recycle bin changed. */
    public static class LoadedFlag {
        /**
         * Like the other flag classes, it keeps the boolean it is given and returns it unchanged.
         */
        private boolean loaded;

        public LoadedFlag(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean getLoaded() {
            return loaded;
        }
    }

    /** Draft restored. */
    public static class ShownFlag {
        private boolean shown;

        public ShownFlag(boolean shown) {
            this.shown = shown;
        }

        public boolean getShown() {
            return shown;
        }
    }

    /** Contest entry submitted. */
    public static class SelectedFlag {
        private boolean selected;

        public SelectedFlag(boolean selected) {
            this.selected = selected;
        }

        public boolean getSelected() {
            return selected;
        }
    }

    /** Picture hub changed. */
    public static class CheckedFlag {
        private boolean checked;

        public CheckedFlag(boolean checked) {
            this.checked = checked;
        }

        public boolean getChecked() {
            return checked;
        }
    }

    /** Follow state of an author. */
    public static class ClosedFlag {
        /**
         * closed holds the author's follow state and is read through isClosed.
         */
        private boolean closed;

        public ClosedFlag(boolean closed) {
            this.closed = closed;
        }

        public boolean isClosed() {
            return closed;
        }
    }

    /** First audit step done. */
    public static class EnabledFlag {
        /**
         * The argument is discarded, so the event carries no value and only its type matters.
         */
        public EnabledFlag(boolean enabled) {
        }
    }

    /** System audit step done. */
    public static class VisibleFlag {
        /**
         * As with EnabledFlag, the argument is dropped and nothing is stored.
         */
        public VisibleFlag(boolean visible) {
        }
    }

    /** Leave the editing screens for the "mine" tab. */
    public static class Spacer {
    }

    /** Close the editing screens. */
    public static class Stub extends Events.Stub {
    }
}
