/*
 * Each getView call inflates a new, unattached free-coins row showing an icon, a string resource
 * and a coin count, and sets it enabled with the listener or disabled with a strike line.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import veldetec.icon.pop.quiz.common.R;

public class WidgetFreeCoinsRow {
    private Activity mAct;

    public WidgetFreeCoinsRow(Activity act) {
        mAct = act;
    }

    public View getView(int iconResId, int freeItemTextResId,
            int freeItemCoinsNumber, View.OnClickListener clickListener, boolean enable) {
        LayoutInflater inflater = LayoutInflater.from(mAct);

        // With a null parent the root's XML layout params are dropped, so the container the caller
        // adds the row to decides its size.
        View view = inflater.inflate(R.layout.widget_free_coins_row, null);

        // free_award_icon
        ImageView iv = (ImageView) view.findViewById(R.id.free_award_icon);
        iv.setImageResource(iconResId);

        // free_award_text
        TextView tv = (TextView) view.findViewById(R.id.free_award_text);
        // Takes a string resource id, which setText(int) resolves to text.
        tv.setText(freeItemTextResId);

        // free_award_coins_number
        TextView tvCoins = (TextView) view
                .findViewById(R.id.free_award_coins_number);
        // Converted to a String because setText(int) would treat the number as a resource id.
        tvCoins.setText(String.valueOf(freeItemCoinsNumber));

        // A disabled row shows the strike line and stays unclickable, and clickListener is ignored. Because
        // each row is freshly inflated, no listener from an earlier call remains.
        if (!enable) {
            view.findViewById(R.id.disabled_line).setVisibility(View.VISIBLE);
            view.setClickable(false);
        } else {
            view.findViewById(R.id.disabled_line).setVisibility(View.GONE);
            view.setClickable(true);
            view.setOnClickListener(clickListener);
        }

        return view;
    }
}
