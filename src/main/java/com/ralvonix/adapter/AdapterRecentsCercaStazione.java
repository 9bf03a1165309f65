/*
 * Lists recently searched stations for the CercaStazione screen and passes every gesture on to
 * that screen. A tap on the name selects the station, and a long press gives the screen the row
 * index and opens its delete dialog. A tap on the search button selects the station and sets the
 * isSearch flag. The search itself runs only when the row's RippleView later reports its animation
 * complete. All rows share that one flag, and it is cleared after each search.
 */
package com.ralvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralvonix.adapter.model.ModelRecentsCercaStazione;
import com.ralvonix.orariotreni.CercaStazione;
import com.ralvonix.orariotreni.R;

import java.util.List;

public class AdapterRecentsCercaStazione extends BaseAdapter implements View.OnClickListener {

    private final Context mContext;
    private final List<ModelRecentsCercaStazione> mItems;
    private TextView recents;
    private ImageButton search;
    private RippleView rippleView;
    private CercaStazione instance;
    private String stationsRecents;
    /**
     * Only the search button sets this, and the next ripple completion consumes it, so a ripple
     * that finishes after a plain tap on the name starts no search.
     */
    private boolean isSearch = false;

    public AdapterRecentsCercaStazione(Context context, List<ModelRecentsCercaStazione> mItems, CercaStazione instance) {
        mContext = context;
        this.mItems = mItems;
        this.instance = instance;
    }

    public int getCount() {
        return mItems.size();
    }

    public ModelRecentsCercaStazione getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so the view fields
        // always point at the last row built.
        final View v = View.inflate(mContext, R.layout.custom_adapter_recents_cerca_stazione, null);

        recents = (TextView) v.findViewById(R.id.recentsTextCercaStazione);
        search = (ImageButton) v.findViewById(R.id.recentsImageButtonCercaStazione);
        rippleView = (RippleView) v.findViewById(R.id.rippleViewCercaStazione);

        recents.setText(getItem(position).getStationName());

        recents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station name is read from mItems at tap time through the captured position,
                // not copied when the row is bound.
                instance.setSelectStation(getItem(position).getStationName());
            }
        });

        recents.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Passo il numero di riga al dialog del tocco prolungato
                instance.setLine(position);
                instance.openDeleteRecents();
                // Returning true consumes the long press, so releasing the touch does not also run
                // the click listener above.
                return true;
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station is selected before the flag is set, so by the time the ripple
                // completes and search runs, this station is already the selected one.
                instance.setSelectStation(getItem(position).getStationName());
                isSearch = true;
            }
        });

        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (isSearch) {
                    // search takes no argument; it depends on the station set through
                    // setSelectStation in the search button's tap.
                    instance.search();
                    isSearch = false;
                }
            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {

    }
}
