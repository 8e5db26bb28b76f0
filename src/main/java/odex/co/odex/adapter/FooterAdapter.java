/*
 * Feeds a ViewPager with one image page per Item. instantiateItem inflates a fresh page on each
 * call and treats the Item's url as a local file path decoded with BitmapFactory, or shows a logo
 * background when the url is empty. It then attaches the page to the pager and returns it as its
 * key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.Item;
import odex.co.odex.utility.ImageLoader;

public class FooterAdapter extends PagerAdapter {

    public ImageLoader imageLoader;

    Context mContext;
    ArrayList<Item> itemList;

    /**
     * The list is kept by reference, and its size is the page count.
     */
    public FooterAdapter(Context context, ArrayList<Item> imageList) {
        this.mContext = context;
        this.itemList = imageList;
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
        View itemView = inflater.inflate(R.layout.footer_view, container, false);
        ImageView imgMain = itemView.findViewById(R.id.imgMain);

        Log.d("finalPath", itemList.get(position).getUrl());

        // A null or empty path shows the logo as a background instead of decoding anything.
        if (TextUtils.isEmpty(itemList.get(position).getUrl())) {
            imgMain.setBackgroundResource(R.drawable.odex_logo);
        } else {
            // Decoded at full size on each page creation. A file that cannot be decoded gives
            // null, which leaves the image empty.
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
