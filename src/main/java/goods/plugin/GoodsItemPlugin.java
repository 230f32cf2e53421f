/*
 * JS-bridge plugin that lets web content hide the goods web view. It registers under the module
 * WDBGoodsItem with the single identifier hidden; handle then hides the GoodsWebView given to the
 * constructor and reports success with no payload, or reports failure when no view was supplied.
 */
package goods.plugin;

import com.jalnelix.android.wdb.goods.view.GoodsWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsItemPlugin implements IPlugin {
    //webView
    private GoodsWebView webView;

    public GoodsItemPlugin(GoodsWebView webView) {
        this.webView = webView;
    }

    /**
     * WDBGoodsItem.hidden ，标识为hidden
     */
    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<String>();
        list.add("hidden");//隐藏
        return list;
    }

    /**
     * 模块名
     */
    @Override
    public String module() {
        return "WDBGoodsItem";
    }

    @Override
    public void handle(String action, JSONObject data, final ICallback callback) {
        // Action and data are never read, so any call routed to this plugin hides the view.
        GoodsWebView wdbGoodsWebView = webView;
        if (wdbGoodsWebView == null) {
            callback.onFail("the WebView is null");
            return;
        }
        wdbGoodsWebView.hide();//隐藏
        callback.onSuccess(null);
    }

}
