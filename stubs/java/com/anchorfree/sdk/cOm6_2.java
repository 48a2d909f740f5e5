package com.anchorfree.sdk;

/** Replaces the VPN SDK's scheduler holder. */
public class cOm6_2 {
    public final dispatch.TaskScheduler scheduler;

    public cOm6_2(dispatch.TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
