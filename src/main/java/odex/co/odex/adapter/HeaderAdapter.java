/*
 * Feeds a ViewPager with one page per Item, showing its title, short description and image. Each
 * instantiateItem call inflates a new page, adds it to the pager at index 0 and returns it as the
 * page's key. isViewFromObject compares that key by identity, and destroyItem removes the same
 * view.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.Item;
import odex.co.odex.utility.ImageLoader;

public class HeaderAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<Item> itemList;

    public ImageLoader imageLoader;

    public HeaderAdapter(Context context, ArrayList<Item> imageList) {
        this.mContext = context;
        // The list is kept by reference, and its size is the page count.
        this.itemList = imageList;
        imageLoader = new ImageLoader(this.mContext);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_view, container, false);


        TextView txt_short_desc = itemView.findViewById(R.id.txt_short_desc);
        TextView title = itemView.findViewById(R.id.title);
        ImageView imgMain = itemView.findViewById(R.id.imgMain);

        txt_short_desc.setText(itemList.get(position).getShortDesc());
        title.setText(itemList.get(position).getTitle());

        // A null or empty path falls back to the app icon as a background. Otherwise the path is
        // read as a local file.
        if (TextUtils.isEmpty(itemList.get(position).getUrl())) {
            imgMain.setBackgroundResource(R.drawable.appicon);
        } else {
            // Decoded at full size each time the page is created. A file that fails to decode
            // yields null and an empty image.
            Bitmap myBitmap = BitmapFactory.decodeFile(itemList.get(position).getUrl());
            imgMain.setImageBitmap(myBitmap);
        }
        ((ViewPager) container).addView(itemView, 0);

        // The returned view is the page's key object for isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
