/*
 * Callback that receives the clicked View together with its integer position.
 */
package com.ralvonix.controls;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view, int position);
}
