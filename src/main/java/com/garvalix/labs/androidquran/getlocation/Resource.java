package com.garvalix.labs.androidquran.getlocation;

/** A request's state with its data (on success) or message (on error). */
public class Resource<T> {

    private final ResourceState state;
    private final T data;
    private final String message;

    Resource(ResourceState state, T data, String message) {
        this.state = state;
        this.data = data;
        this.message = message;
    }

    public ResourceState getState() {
        return state;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
