package com.welnerio.Nail.Polish;

/**
 * Full-photo screen for another gallery, built only from its folder, file array and title.
 */
public class Gallery66199_Content extends PhotoContentActivity {
    public Gallery66199_Content() {
        super("Gallery66199/gallery_495516_385992_66199/", R.array.Gallery66199_photo_files, R.string.Gallery66199_activity_title);
    }
}
