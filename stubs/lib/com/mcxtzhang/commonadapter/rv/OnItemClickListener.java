// Stand-in for the com.mcxtzhang.commonadapter library: a small replacement written from this
// app's calls. Row click and long click of an rv.CommonAdapter.
package com.mcxtzhang.commonadapter.rv;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
