package com.dravovik.crashsight.proguard;

/**
 * Empty interface with no members, so implementing it requires nothing.
 */
public interface MarkerInterface {
}
