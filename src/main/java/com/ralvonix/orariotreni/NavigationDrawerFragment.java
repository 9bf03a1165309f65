/*
 * Drawer fragment that lists five sections in a RecyclerView and passes each selection, by
 * position, to the hosting activity. The host is captured in onAttach and must implement the
 * callbacks interface. A row tap goes from the adapter's view holder to onItemClick, then to
 * selectItem, which closes the drawer once setUp has run and then calls the host. On a first
 * creation, section 0 is chosen before any view exists.
 */
package com.ralvonix.orariotreni;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonix.controls.OnItemClickListener;
import com.ralvonix.navigationdrawer.ModelNavigationDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe : NavigationDrawerFragment
 * Descrizione: Fragment del Navigation Drawer, elenca le sezioni e passa a MainActivity quella scelta
 * */
public class NavigationDrawerFragment extends Fragment implements OnItemClickListener {

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    /**
     * Implemented by the activity that hosts the drawer. Positions start at 0 (Viaggio).
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is unchecked, so a host that does not implement NavigationDrawerCallbacks
        // throws ClassCastException at attach time.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Al primo avvio si apre la prima sezione; dopo una ricreazione resta quella mostrata
        if (savedInstanceState == null)
            selectItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, because it is cast directly and returned as
        // the fragment's whole view.
        RecyclerView drawerList = (RecyclerView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself is the click listener, so taps come back to onItemClick.
        drawerList.setAdapter(new DrawerAdapter(getItems(), this));
        return drawerList;
    }

    /**
     * Funzione : setUp
     * Descrizione: Collega il drawer alla Toolbar, che mostra il pulsante per aprirlo
     * */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looked up in the activity, so setUp must run after the activity's layout is set;
        // selectItem closes this view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Syncs after the listener is added, so the toolbar icon matches the drawer's current open
        // or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onItemClick(View view, int position) {
        selectItem(position);
    }

    private void selectItem(int position) {
        // Null until setUp runs. The first selection from onCreate comes before that, so it only
        // notifies the host.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        // mCallbacks is set in onAttach, which runs before onCreate, so the first selectItem(0)
        // already has a host.
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    private List<ModelNavigationDrawer> getItems() {
        // Titles and icons are paired by index, so both arrays must keep the same length and
        // order; positions 0 to 4 are what the host receives.
        String[] titles = {getString(R.string.fragment_viaggio), getString(R.string.fragment_cerca_treno),
                getString(R.string.fragment_cerca_stazione), "Condividi", "Info"};
        int[] icons = {android.R.drawable.ic_menu_directions, android.R.drawable.ic_menu_search,
                android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_info_details};
        List<ModelNavigationDrawer> items = new ArrayList<>();
        // Example: i = 3 pairs "Condividi" with the share icon, and a tap on that row reports
        // position 3.
        for (int i = 0; i < titles.length; i++) {
            ModelNavigationDrawer item = new ModelNavigationDrawer();
            item.title = titles[i];
            item.iconId = icons[i];
            items.add(item);
        }
        return items;
    }

    /**
     * One row per section: its icon and title. A tap reports the row's position to the listener.
     */
    private static class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

        private final List<ModelNavigationDrawer> items;
        private final OnItemClickListener listener;

        DrawerAdapter(List<ModelNavigationDrawer> items, OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row layout's root must be a TextView, because one view draws both the title and
            // the icon.
            return new ViewHolder((TextView) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.navigation_drawer_row, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.title.setText(items.get(i).title);
            // The icon id goes in the left slot; the zeros leave the top, right and bottom slots
            // empty.
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(items.get(i).iconId, 0, 0, 0);
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView title;

            ViewHolder(TextView title) {
                super(title);
                this.title = title;
                // The listener is attached once per holder, and the position is read at click
                // time, so a recycled row reports the position it currently shows.
                title.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
