// Replacement of the host's share SDK bean ShareTextPanelBean: the text panel of the share panel.
package com.jalnelix.android.wdb.share.bean.panel;

import java.io.Serializable;

public class ShareTextPanelBean implements Serializable {
    public int panelType;
    public TextPanel content;

    public static class TextPanel implements Serializable {
        public String scene;
    }
}
