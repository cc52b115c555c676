/*
 * Builds the rows of a list of ListItem entries in code and binds them, reusing each row through a
 * ViewHolder stored in the row's tag. setItems stores the backing list and a display mode, and
 * getView passes each position to bindView. bindView fills in the title, the subtitle, an icon
 * loaded by URL in the background, a right-side marker for items with children, and a bottom
 * divider. When setShowMoreItem is on, the last row is restyled with fixed title text and made
 * clickable. Every bind reads the shared items, displayMode and showMoreItem fields, so changes to
 * them appear when rows are next bound.
 */
package com.vivo.ad.adlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ListItem;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import java.util.ArrayList;

import app.common.text.codec.decoder.StringDecoder;
import obfuscated.strings.decoder.core.impl.SecondaryStringDecoder;

public class AdListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Value 0 hides the icon with INVISIBLE, which keeps its 20 dp slot so titles stay indented.
     * Any other value uses GONE, which removes the slot from layout.
     */
    private int displayMode;

    /**
     * Only bindView reads this field, and the setter does not call notifyDataSetChanged, so a
     * change shows only when rows are bound again.
     */
    private boolean showMoreItem;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list keeps the current items and sends no notification, but displayMode is
     * still replaced and applies at the next bind. A non-empty list is copied into the adapter's
     * own list, so later edits to the caller's list do not reach the adapter.
     */
    public void setItems(ArrayList<ListItem> items , int displayMode) {
        this.displayMode = displayMode;
        if (items != null) {
            if (items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when setItems replaces the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view);
    }

    /**
     * Builds a new row only when there is no convertView; otherwise it reuses the holder from the
     * tag. Every bind resets each view property that any branch below changes, because a recycled
     * row may last have shown a different item or the restyled last row.
     */
    private View bindView(final int i, View convertView) {
        final ViewHolder holder;
        View itemView;
        if (convertView == null) {
            RelativeLayout itemLayout = new RelativeLayout(context);
            itemView = itemLayout;
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 67.6f)));


            // Pinned to the right edge and vertically centred. Its visibility is set per item from
            // whether the item has children.
            ImageView badgeView = new ImageView(context);
            badgeView.setId(ViewIdUtils.generateViewId());
            badgeView.setImageDrawable(ResourceUtils.getDrawable(context,
                    SecondaryStringDecoder.decode(new byte[]{}, 201)));

            RelativeLayout.LayoutParams badgeLayoutParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            badgeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            badgeLayoutParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            badgeLayoutParams.rightMargin = DensityUtils.dp2px(context, 20.53f);
            itemLayout.addView(badgeView, badgeLayoutParams);


            // 添加图标
            ImageView arrowView = new ImageView(context);
            // This view holds the item icon at the left edge. It starts invisible and is shown
            // only after its image loads.
            arrowView.setId(ViewIdUtils.generateViewId());
            RelativeLayout.LayoutParams arrowViewLayoutParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 20),
                    DensityUtils.dp2px(context, 20));
            arrowViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowViewLayoutParams.leftMargin = DensityUtils.dp2px(context, 19);
            arrowView.setVisibility(View.INVISIBLE);
            itemLayout.addView(arrowView, arrowViewLayoutParams);

            //添加文字
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            textLayout.setGravity(Gravity.CENTER_VERTICAL);

            
            TextView titleView = new TextView(context);
            titleView.setId(ViewIdUtils.generateViewId());
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            textLayout.addView(titleView);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 96)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            textLayout.addView(subtitleView);

            // Copies the MATCH_PARENT size into RelativeLayout params. RIGHT_OF places the text
            // after the icon slot, and the right margin keeps the text clear of the marker on the
            // right.
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(textLayout.getLayoutParams());
            textLayoutParams.addRule(RelativeLayout.RIGHT_OF, arrowView.getId());
            textLayoutParams.leftMargin = DensityUtils.dip2px(context, 17);
            textLayoutParams.rightMargin = DensityUtils.dip2px(context, 46);
            itemLayout.addView(textLayout, textLayoutParams);

            // 添加分割线
            ImageView dividerView = new ImageView(context);
            // A 0.5 dp line pinned to the row's bottom edge.
            dividerView.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 56)));
            RelativeLayout.LayoutParams dividerViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            dividerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            itemLayout.addView(dividerView, dividerViewParams);

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subtitleView;
            holder.dividerView = dividerView;
            holder.badgeView = badgeView;
            holder.rootView = itemView;
            holder.arrowView = arrowView;
            // The holder is stored in the tag so that recycled rows skip the view building above.
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        final ListItem item = getItem(i);
        // Hides the icon before any load starts, so a recycled row does not briefly show the
        // previous item's bitmap.
        if (displayMode == 0) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getTitle());
        // The colour is reset here because the restyled last row changes it, and this row may be a
        // recycled copy of that row.
        holder.titleView.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder.subtitleView.setText(item.getSubtitle());
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        final String imageUrl = item.getIconUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL in the tag marks which load this row is waiting for. For example, if a row
            // bound to URL A is recycled for URL B before A finishes, A's callback finds tag B and
            // changes nothing.
            holder.arrowView.setTag(imageUrl);
            holder.arrowView.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().load(imageUrl, new ImageLoadListener() {
                @Override
                public void onLoadSuccess(String s, Bitmap bitmap) {
                    Object tag = holder.arrowView.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, imageUrl)) {
                        holder.arrowView.setVisibility(View.VISIBLE);
                        holder.arrowView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(VivoAdError vivoAdError) {
                    Object tag = holder.arrowView.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, imageUrl)) {
                        // On failure the icon returns to the same hidden state that displayMode
                        // sets before the load.
                        if (displayMode == 0) {
                            holder.arrowView.setVisibility(View.INVISIBLE);
                        } else {
                            holder.arrowView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback from the previous item fail its check.
            // The old bitmap stays in the view but is hidden by the displayMode step above.
            holder.arrowView.setTag(null);
        }
        // Both a null list and an empty list of children hide the marker. INVISIBLE keeps the
        // marker's space, so the text width stays the same on every row.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        // With getCount() of 5, only position 4 hides its divider, so no line is drawn under the
        // last row.
        if (i == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Clickable is reset first because recycled rows may have been the restyled last row.
        holder.rootView.setClickable(false);
        // This runs after the normal bind so its values override it. The item's own icon still
        // loads, and the tint set here colours it. The title text and colour, subtitle, marker and
        // divider are all replaced.
        if (i == getCount() - 1 && showMoreItem) {
            holder.rootView.setClickable(true);
            holder.arrowView.setColorFilter(ColorUtils.parseColor(StringDecoder.decode(new byte[]{},
                    18)));
            holder.titleView.setText(SecondaryStringDecoder.decode(new byte[]{}, 29));
            holder.titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 225)));
            holder.subtitleView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Resets the tint that the last-row branch applies, so recycled rows draw their icon
            // in black.
            holder.arrowView.setColorFilter(Color.BLACK);
        }
        return itemView;
    }

    public void setShowMoreItem(boolean show) {
        this.showMoreItem = show;
    }

    /**
     * Holds references to one row's views, which are created once when the row is built and then
     * reused on every later bind.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView arrowView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView badgeView;
        public ImageView dividerView;
    }
}
