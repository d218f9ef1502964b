package com.velratra.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for adapters: the child views of a row are looked up once and kept in a
 * SparseArray stored as the row's tag.
 */
public class AuViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder;
        Object tag = view.getTag();
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
