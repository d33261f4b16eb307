// Stand-in for the ads SDK's AdMob adapter class, which only names whose network extras these are.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
