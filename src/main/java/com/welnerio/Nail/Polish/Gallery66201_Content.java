package com.welnerio.Nail.Polish;

/**
 * Photo screen for one more gallery; all behaviour comes from PhotoContentActivity and these three
 * values.
 */
public class Gallery66201_Content extends PhotoContentActivity {
    public Gallery66201_Content() {
        super("Gallery66201/gallery_495516_385992_66201/", R.array.Gallery66201_photo_files, R.string.Gallery66201_activity_title);
    }
}
