package com.solravo.coordlib.proj4j.result;

/**
 * What proj4j gave, or, where it refused, an invalid result in place of its exception.
 */
abstract class Result<T> {
    private final T value;

    /**
     * Null makes an invalid result.
     */
    Result(T value) {
        this.value = value;
    }

    public boolean isValid() {
        return value != null;
    }

    T get() {
        return value;
    }
}
