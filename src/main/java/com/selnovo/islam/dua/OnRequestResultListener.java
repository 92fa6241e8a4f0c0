/*
 * Callback that gets a permission grant result together with the requesting row's ViewHolder.
 */
package com.selnovo.islam.dua;

import com.selnovo.islam.dua.Adapters.DuaDetailRecyclerViewAdapter;

public interface OnRequestResultListener {

 void onRequestResult(int grantResult, DuaDetailRecyclerViewAdapter.ViewHolder viewHolder);
}
