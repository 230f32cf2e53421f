/*
 * Read-only holder of a type code, three texts and a Bundle, assembled with the nested Builder.
 * Chain the setters in any order, then call build, which copies the builder's current values into
 * a new instance. Fields left unset come out as 0 or null. Later setter calls on the same builder
 * do not change instances already built.
 */
package com.jalnelix.android.wdb.goods.model;

import android.os.Bundle;

public class ItemExtras {
    private int type;
    private String title;
    private String subtitle;
    private String desc;
    private Bundle extras;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDesc() {
        return desc;
    }

    public Bundle getExtras() {
        return extras;
    }

    private ItemExtras(Builder builder) {
        type = builder.type;
        title = builder.title;
        subtitle = builder.subtitle;
        desc = builder.desc;
        // The Bundle reference itself is stored, so changes made to that bundle after build are
        // visible through getExtras.
        extras = builder.extras;
    }

    public static class Builder {
        private int type;
        private String title;
        private String subtitle;
        private String desc;
        private Bundle extras;

        public Builder() {
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }
        
        public ItemExtras build() {
            return new ItemExtras(this);
        }
    }
}
