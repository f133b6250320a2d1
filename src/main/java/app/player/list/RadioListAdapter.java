package app.player.list;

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

import d.f.a.c0;
import d.f.a.t;
import d.f.a.x;

import java.util.List;

public class RadioListAdapter extends RecyclerView.g_2<RadioListAdapter.RadioViewHolder> {

    public List<DbRadio> radios;
    public int selectedPosition = -1;
    public OnRadioClickListener listener;

    /**
     * Returns true when the screen size bucket is at least LARGE. Masking isolates the size bits
     * from the other screenLayout flags.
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
     * Replaces the list reference without copying it and refreshes every row. A null list shows as
     * zero rows.
     */
    public void setRadios(List<DbRadio> radios) {
        this.radios = radios;
        l.a.a.a("radio list has changed");
        j();
    }

    /**
     * Ignores positions at or past the end of the list, and ignores every position while the list
     * is null. Both the old and the new row are refreshed so only one active bar shows. On the
     * first selection the old row is -1.
     */
    public void selectPosition(int position) {
        if (radios != null && radios.size() > position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;

            k(oldPosition);
            k(selectedPosition);
        }
    }

    @Override
    public int e() {
        if (radios != null) {
            return radios.size();
        } else {
            return 0;
        }
    }

    @Override
    public void s(RadioViewHolder holder, final int position) {
        if (radios != null) {
             holder.bindRadio(radios.get(position));
        }
    }

    @Override
    public RadioViewHolder u(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_list_item, parent, false);
        return new RadioViewHolder(itemView);
    }

    public class RadioViewHolder extends RecyclerView.c0 {

        public final ImageView coverView;
        public final View activeBar;
        /**
         * Kept as a field so each holder reuses one target instance for every bind.
         */
        public c0 coverTarget = new c0() {
            @Override
            public void b(Drawable errorDrawable) { }

            @Override
            public void a(Exception e, Drawable placeHolderDrawable) {
                l.a.a.c(e);
                Bitmap bitmap = BitmapFactory.decodeResource(a_4.getResources(), R.drawable.nocover_small);
                coverView.setImageBitmap(bitmap);
            }

            @Override
            public void c(final Bitmap bitmap, t.e_2 from) {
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

        /**
         * Picks the image folder and the pixel size from the screen density. For example, 320 dpi
         * gives "xhdpi" and 126 px, and anything above 480 dpi gives "xxxhdpi" and 252 px. Tablets
         * ignore this choice and always load xxhdpi at 300 px.
         */
        public void bindRadio(final DbRadio radio) {
            x request;
            int displaySize = a_4.getContext().getResources().getDisplayMetrics().densityDpi;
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

            // The selected row loads the "-on" image and shows the active bar. All other rows load
            // "-off" and hide it.
            if (selectedPosition == j()) {
                if (isTablet(a_4.getContext())) {
                    request = t.h().l("https://radio.example/app/android/drawable-xxhdpi/" + radio.getRadioImage() + "-on.png");
                    request.j(R.drawable.nocover);
                    request.k(300, 300);
                    request.h(coverTarget);
                } else {
                    request = t.h().l("https://radio.example/app/android/drawable-" + folder + "/" + radio.getRadioImage() + "-on.png");
                    request.j(R.drawable.nocover_small);
                    request.k(sz, sz);
                    request.h(coverTarget);
                }
                activeBar.setVisibility(View.VISIBLE);
            } else {
                if (isTablet(a_4.getContext())) {
                    request = t.h().l("https://radio.example/app/android/drawable-xxhdpi/" + radio.getRadioImage() + "-off.png");
                    request.j(R.drawable.nocover);
                    request.k(300, 300);
                    request.h(coverTarget);
                } else {
                    request = t.h().l("https://radio.example/app/android/drawable-" + folder + "/" + radio.getRadioImage() + "-off.png");
                    request.j(R.drawable.nocover_small);
                    request.k(sz, sz);
                    request.h(coverTarget);
                }
                activeBar.setVisibility(View.INVISIBLE);
            }

            // Selection moves before the listener is called, so the listener sees the new
            // highlight. The listener fires even when the row tapped is already selected.
            a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != j()) {
                        int oldPosition = selectedPosition;

                        selectedPosition = j();

                        getAdapter().k(oldPosition);
                        getAdapter().k(selectedPosition);
                    }

                    listener.onRadioClick(radio, j());
                }
            });
        }

        final RadioListAdapter getAdapter(){
            return RadioListAdapter.this;
        }
    }


}
