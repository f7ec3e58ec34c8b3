/*
 * Stand-in for the PresageInterstitial ad unit of the Presage (Ogury) SDK.
 * Behaviour: the app only declares a field of this type and never creates or calls it, so the
 * class is empty: no ad is ever loaded or shown.
 */
package io.presage.ads;

public class PresageInterstitial {
}
