package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): what mediation hands a custom event about the
 * request, here whether it is tagged for child-directed treatment.
 */
public interface MediationAdRequest {
	int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

	int taggedForChildDirectedTreatment();
}
