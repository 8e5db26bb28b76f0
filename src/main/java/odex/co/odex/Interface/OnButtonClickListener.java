/*
 * Single-method callback that passes the clicked View to implementers of onVGMButtonClicked.
 */
package odex.co.odex.Interface;

import android.view.View;

public interface OnButtonClickListener {

    public void onVGMButtonClicked(View view);
}
