package com.ralvonix.model;

/**
 * A stop as InfoTreni carries it. The app reads none of its fields, so it holds none.
 */
public class Fermata {
}
