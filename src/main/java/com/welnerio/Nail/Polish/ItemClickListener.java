package com.welnerio.Nail.Polish;

/**
 * Told which photo of a grid was tapped, by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
