package com.sylavex.defendhome;

/**
 * Subclass of Thread that adds no members.
 */
public class DefendHomeSound extends Thread {
}
