/*
 * Shows a timeline of VgmHistory entries, one row per entry. ArrayAdapter supplies the count and
 * getItem from the list passed in. getView caches the row's views in a ViewHolder, together with
 * the vertical line's background as inflated. It then colors that line by status and writes the
 * date and a two-line title of status and user name.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.VgmHistory;

@SuppressWarnings("ALL")
public class FormThirteenHistoryAdapter extends ArrayAdapter<VgmHistory> {
    /**
     * The same list that is passed to the superclass; getView reads items through getItem.
     */
    private ArrayList<VgmHistory> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView history_date, history_title;
        View verticallineview;
        /**
         * Constant state of the line's background as inflated, kept so the default status case can
         * rebuild it.
         */
        Drawable.ConstantState lineBackground;

    }

    public FormThirteenHistoryAdapter(ArrayList<VgmHistory> data, Context context) {
        super(context, R.layout.lyt_history_row, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        VgmHistory dataModel = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.lyt_history_row, parent, false);
            viewHolder.history_date = (TextView) convertView.findViewById(R.id.history_date);
            viewHolder.history_title = (TextView) convertView.findViewById(R.id.history_title);

            viewHolder.verticallineview = convertView.findViewById(R.id.verticallineview);
            Drawable lineBg = viewHolder.verticallineview.getBackground();
            // Captured once, before any status color is applied, so it reflects the layout itself.
            // A missing background stays null.
            viewHolder.lineBackground = lineBg == null ? null : lineBg.getConstantState();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        lastPosition = position;

        // A switch on a String throws NullPointerException if getStatus returns null. Statuses not
        // listed here get the line's layout background.
        switch (dataModel.getStatus()) {
            // Each listed status replaces the line's background with a fixed color.
            case "CONFIRMED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9b59b6"));
                break;
            case "REJECTED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#0eb2e7"));
                break;

            case "VERIFIED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#da70d6"));
                break;

            case "REQUESTED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#F58542"));
                break;

            case "PENDING":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9E9E9E"));
                break;

            case "AWAITING_VGM":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#00c499"));
                break;

            case "REQUEST_FOR_CANCELLATION":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#FF5722"));
                break;

            case "CANCELLED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#f1c40f"));
                break;

            // A recycled row may still carry a previous row's status color, so unlisted statuses
            // get a fresh drawable from the saved state instead of keeping that color.
            default:
                viewHolder.verticallineview.setBackgroundDrawable(viewHolder.lineBackground == null ? null : viewHolder.lineBackground.newDrawable());
                break;

        }

        viewHolder.history_date.setText(dataModel.getDate());
        // Underscores become spaces and the user name goes on a second line, so AWAITING_VGM shows
        // as "AWAITING VGM" above the user's name.
        viewHolder.history_title.setText(dataModel.getStatus().replace("_", " ") + "\n" + dataModel.getUserNm());

        // Return the completed view to render on screen
        return convertView;
    }
}
