package com.fensalia.makeme.views;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class EditorPlaceholder {


}
