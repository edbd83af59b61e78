/*
 * Holds an app list as two string arrays and an array of Entry records. The fields are public, so
 * callers can assign them directly, and each getter returns the array itself rather than a copy.
 */
package com.galtator.core;

public class AppListResult {
    public String[] titles;
    public String[] ids;
    public Entry[] entries;

    public String[] getTitles() {
        return titles;
    }

    public String[] getIds() {
        return ids;
    }

    public Entry[] getEntries() {
        return entries;
    }

    /**
     * Entry is a path, title and subtitle with plain accessors; each field stays null until it is
     * set.
     */
    public static class Entry {
        public String path;
        public String title;
        public String subtitle;

        public String getTitle() {
            return title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
