/*
 * Makes the whole item view a click target that forwards to an optional listener; the holder shows
 * no data, so bindData is empty.
 */
package goods.description;

import android.view.View;

public class ClickHolder extends DescriptionHolder {

    private ClickListener listener;

    public ClickHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // construction.
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    @Override
    public void bindData(int position, View view, Object item, int spacing) {

    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onItemClick();
    }
}
