/*
 * Shows delivery notes in a centred, frameless dialog fragment. An optional "delivery_des"
 * argument becomes the first line, followed by one line per entry in the "delivery_info" list.
 * Each line is a TextView built in code with the same grey styling. onStart sizes the window to a
 * fixed share of the screen width and lets its height follow the content. The close text dismisses
 * the dialog.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenvolin.lib.utils.DeviceUtils;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.ArrayList;

public class PosterExplainDialogInGood extends DialogFragment {

    LinearLayout contentLayout;
    TextView closeText;
    Bundle arguments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // No parent is passed, so the root view's own layout_ attributes are not applied; the
        // window size is set in onStart instead.
        View view = inflater.inflate(R.layout.wdb_goods_poster_explain_layout,null);
        contentLayout = view.findViewById(R.id.poster_content_ll);
        closeText = view.findViewById(R.id.close_tv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment was created with an arguments bundle.
        arguments = getArguments();
        // A null or empty description adds no line.
        if (!TextUtils.isEmpty(arguments.getString("delivery_des"))) {
            TextView keyText = new TextView(view.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            keyText.setLayoutParams(layoutParams);
            keyText.setGravity(Gravity.LEFT);
            keyText.setTextColor(Color.parseColor("#666666"));
            keyText.setTextSize(13);
            // Adds 16 pixels of extra space between lines and keeps the normal line height
            // (multiplier 1).
            keyText.setLineSpacing(16,1);
            keyText.setText(arguments.getString("delivery_des"));
            contentLayout.addView(keyText);
        }
        ArrayList<ItemInfoResponse.PostageInfoNew> postageInfoNews = (ArrayList<ItemInfoResponse.PostageInfoNew>) arguments.getSerializable("delivery_info");

        // A missing list adds nothing; otherwise rows follow the list's order, after the optional
        // description.
        for (int i = 0;postageInfoNews !=null&& i < postageInfoNews.size(); i++) {
            TextView keyText = new TextView(view.getContext());
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            keyText.setLayoutParams(layoutParams);
            keyText.setGravity(Gravity.LEFT);
            keyText.setTextColor(Color.parseColor("#666666"));
            keyText.setTextSize(13);
            keyText.setLineSpacing(16,1);
            keyText.setText(postageInfoNews.get(i).deliveryDes);
            contentLayout.addView(keyText);
        }

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style combined with this dialog theme; it must be set in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.wdb_goods_poster_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Multiplying before dividing keeps precision: a 1080 px screen gives 1080*265/340 =
            // 841 px, whereas 1080/340*265 would give 795.
            params.width = DeviceUtils.getScreenWidth(getActivity())*265/340;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Does nothing when the fragment currently has no dialog.
     */
    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
