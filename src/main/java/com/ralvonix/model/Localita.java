package com.ralvonix.model;

/**
 * A station's locality, as DettagliStazione carries it. The app reads none of its fields, so it holds none.
 */
public class Localita {
}
