/*
 * Shows radios as cover images in a RecyclerView and tracks a single selected row. Binding a row
 * picks an image by screen density, by tablet size and by selection state, then loads it
 * asynchronously into a per-holder target. A click changes the selection, redraws both the
 * previous and the new row, and reports the click to the listener. selectPosition updates the same
 * selection from outside.
 */
package app.player.list;

import timber.log.Timber;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.database.DbRadio;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.RadioViewHolder> {

    /**
     * Null until setRadios is called; until then getItemCount reports 0 and no rows bind.
     */
    public List<DbRadio> radios;
    /**
     * A value of -1 means nothing is selected. Each holder compares this value with its adapter
     * position to choose the on or off image.
     */
    public int selectedPosition = -1;
    public OnRadioClickListener listener;

    /**
     * Masks the size bits out of screenLayout and treats both large and extra-large as tablet,
     * since extra-large is the higher value.
     */
    public static boolean isTablet(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public RadioListAdapter(OnRadioClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    public interface OnRadioClickListener {
        void onRadioClick(DbRadio radio, int position);
    }

    /**
     * Replaces the whole list and redraws every row. selectedPosition is kept, so after the change
     * it may point at a different radio or past the end of the new list.
     */
    public void setRadios(List<DbRadio> radios) {
        this.radios = radios;
        Timber.d("radio list has changed");
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored, as are calls made before setRadios. Both the
     * previous and the new row are redrawn, so the previous one switches back to its off image.
     */
    public void selectPosition(int position) {
        if (radios != null && radios.size() > position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;

            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        if (radios != null) {
            return radios.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, final int position) {
        if (radios != null) {
             holder.bindRadio(radios.get(position));
        }
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_list_item, parent, false);
        return new RadioViewHolder(itemView);
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {

        public final ImageView coverView;
        public final View activeBar;
        /**
         * The target is kept in a field, one per holder, because Picasso holds targets weakly. A
         * target stored only in a local variable could be garbage collected before the image
         * arrives.
         */
        public Target coverTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // Logs the error and shows the bundled small no-cover image. This is the same on
                // tablets, which otherwise use the larger placeholder.
                Timber.e(e);
                Bitmap bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.nocover_small);
                coverView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                coverView.setImageBitmap(bitmap);
            }
        };

        public RadioViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.radioImageButton);
            activeBar = itemView.findViewById(R.id.activeBarView);
        }

        public void bindRadio(final DbRadio radio) {
            RequestCreator request;
            // densityDpi is dots per inch. The ladder below maps it to a drawable bucket name and
            // a square pixel size. For example, a 400 dpi screen fails the 320 test and passes the
            // 480 test, so it loads from the xxhdpi folder at 189 by 189.
            int displaySize = itemView.getContext().getResources().getDisplayMetrics().densityDpi;
            int sz;
            String folder;

            if (displaySize <= 120) {
                folder = "ldpi";
                sz = 48;
            } else if (displaySize <= 160) {
                folder = "mdpi";
                sz = 63;
            } else if (displaySize <= 240) {
                folder = "hdpi";
                sz = 95;
            } else if (displaySize <= 320) {
                folder = "xhdpi";
                sz = 126;
            } else if (displaySize <= 480) {
                folder = "xxhdpi";
                sz = 189;
            } else {
                folder = "xxxhdpi";
                sz = 252;
            }

            // The selected row gets the on image and a visible bar; every other row gets the off
            // image and a hidden bar. Tablets always use the xxhdpi image at 300 by 300 with the
            // larger placeholder, whatever the density.
            if (selectedPosition == getAdapterPosition()) {
                if (isTablet(itemView.getContext())) {
                    request = Picasso.get().load("https://radio.example/app/android/drawable-xxhdpi/" + radio.getRadioImage() + "-on.png");
                    request.placeholder(R.drawable.nocover);
                    request.resize(300, 300);
                    request.into(coverTarget);
                } else {
                    request = Picasso.get().load("https://radio.example/app/android/drawable-" + folder + "/" + radio.getRadioImage() + "-on.png");
                    request.placeholder(R.drawable.nocover_small);
                    request.resize(sz, sz);
                    request.into(coverTarget);
                }
                activeBar.setVisibility(View.VISIBLE);
            } else {
                if (isTablet(itemView.getContext())) {
                    request = Picasso.get().load("https://radio.example/app/android/drawable-xxhdpi/" + radio.getRadioImage() + "-off.png");
                    request.placeholder(R.drawable.nocover);
                    request.resize(300, 300);
                    request.into(coverTarget);
                } else {
                    request = Picasso.get().load("https://radio.example/app/android/drawable-" + folder + "/" + radio.getRadioImage() + "-off.png");
                    request.placeholder(R.drawable.nocover_small);
                    request.resize(sz, sz);
                    request.into(coverTarget);
                }
                activeBar.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind so that it captures the radio just bound to this
            // holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than at bind time, so it
                    // stays correct after rows move. Clicking the row that is already selected
                    // skips the redraw.
                    if (selectedPosition != getAdapterPosition()) {
                        int oldPosition = selectedPosition;

                        selectedPosition = getAdapterPosition();

                        getAdapter().notifyItemChanged(oldPosition);
                        getAdapter().notifyItemChanged(selectedPosition);
                    }

                    // The listener is called on every click, including a click on the row that is
                    // already selected.
                    listener.onRadioClick(radio, getAdapterPosition());
                }
            });
        }

        /**
         * Lets the click listener reach the enclosing adapter to send change notifications.
         */
        final RadioListAdapter getAdapter(){
            return RadioListAdapter.this;
        }
    }


}
