package com.ralvonix.model;

/**
 * A station's city map, as DettagliStazione carries it. The app reads none of its fields, so it holds none.
 */
public class MappaCitta {
}
