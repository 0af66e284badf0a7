package com.lorritor.component;

/** Two photos to compare, each as the name the server keeps it under or as Base64. */
public class CompareComponent {
    public static class CompareItem {
        private final String comparePhoto;

        public CompareItem(String comparePhoto) {
            this.comparePhoto = comparePhoto;
        }

        public String getComparePhoto() {
            return comparePhoto;
        }
    }

    private final CompareItem itemA;
    private final CompareItem itemB;

    public CompareComponent(CompareItem itemA, CompareItem itemB) {
        this.itemA = itemA;
        this.itemB = itemB;
    }

    public CompareItem getCompareItemA() {
        return itemA;
    }

    public CompareItem getCompareItemB() {
        return itemB;
    }
}
