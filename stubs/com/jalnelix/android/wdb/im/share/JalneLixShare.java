// Stand-in for the host's IM share card: content, price tag, picture and link of a goods card.
package com.jalnelix.android.wdb.im.share;

public class JalneLixShare {
    public String content;
    public FixTag tag;
    public String picUrl;
    public String jumpUrl;

    public static class FixTag {
        public String text;

        public static FixTag getProductTag(String price) {
            FixTag tag = new FixTag();
            tag.text = price;
            return tag;
        }
    }

    public static class Builder {
        private final JalneLixShare card = new JalneLixShare();

        public Builder setContent(String content) {
            card.content = content;
            return this;
        }

        public Builder setTag(FixTag tag) {
            card.tag = tag;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            card.picUrl = picUrl;
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            card.jumpUrl = jumpUrl;
            return this;
        }

        public JalneLixShare build() {
            return card;
        }
    }
}
