/*
 * Lists recent trips for the Viaggio screen, each stored as one string with departure and arrival
 * on separate lines. A tap on the text splits the entry and fills the screen's travel fields. A
 * long press gives the screen the row index and opens its delete dialog. The search button fills
 * the same fields and sets isSearch, and the search runs only once the row's RippleView reports
 * its animation complete, after which the shared flag is cleared.
 */
package com.ralvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralvonix.orariotreni.R;
import com.ralvonix.orariotreni.Viaggio;

import java.util.List;

public class AdapterRecentsViaggio extends BaseAdapter implements View.OnClickListener {

    private final Context mContext;
    /**
     * Each entry holds departure and arrival separated by a newline, which both tap handlers split
     * on.
     */
    private final List<String> mItems;
    private TextView recents;
    private ImageButton search;
    private RippleView rippleView;
    private Viaggio instance;
    private String stationsRecents;
    /**
     * Shared by all rows. Only the search button sets it, and the next ripple completion clears
     * it, so a tap on the text alone never starts a search.
     */
    private boolean isSearch = false;

    public AdapterRecentsViaggio(Context context, List<String> mItems, Viaggio instance) {
        mContext = context;
        this.mItems = mItems;
        this.instance = instance;
    }

    public int getCount() {
        return mItems.size();
    }

    public String getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated each call and convertView is ignored, so the view fields refer to
        // the last row built.
        final View v = View.inflate(mContext, R.layout.custom_adapter_recents_viaggio, null);

        recents = (TextView) v.findViewById(R.id.recentsTextViaggio);
        search = (ImageButton) v.findViewById(R.id.recentsImageButtonViaggio);
        rippleView = (RippleView) v.findViewById(R.id.rippleViewViaggio);

        // The whole entry is shown, so the row displays departure and arrival on two lines.
        recents.setText(getItem(position));

        recents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = (mItems.get(position));
                // Splitting "A\nB" gives departure "A" and arrive "B". Lines after the second are
                // ignored, and an entry needs at least one newline, or index 1 does not exist.
                String[] separated = item.split("\n");
                String departure = separated[0];
                String arrive = separated[1];
                instance.setTravelTextView(departure, arrive);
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
                // This is the same split as the text tap, so both fill the travel fields the same
                // way; only this handler also sets isSearch.
                String item = (mItems.get(position));
                String[] separated = item.split("\n");
                String departure = separated[0];
                String arrive = separated[1];
                instance.setTravelTextView(departure, arrive);
                isSearch = true;
            }
        });

        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (isSearch) {
                    // search takes no argument; it depends on the fields that setTravelTextView
                    // filled in the button's tap.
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
