/*
 * Stand-in for ServiceUtil of the thefinestartist utils library.
 * Behaviour: static access to system services through Base.getContext() (the application
 * Context): the LayoutInflater and any named system service.
 */
package com.thefinestartist.utils.service;

import android.view.LayoutInflater;

import com.thefinestartist.Base;

public final class ServiceUtil {

    private ServiceUtil() {
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(Base.getContext());
    }

    public static Object getSystemService(String name) {
        return Base.getContext().getSystemService(name);
    }
}
