/*
 * Holds a list of evidence image strings. The getter returns the stored list itself, not a copy.
 */
package com.prirator.yohobuy.order.model;

import java.util.List;

public class EvidenceImagesInfo {
	private List<String> evidence_images;

	public List<String> getEvidence_images() {
		return evidence_images;
	}

	public void setEvidence_images(List<String> evidence_images) {
		this.evidence_images = evidence_images;
	}
}
