/*
 * Carries a consultation record's ids, patient and doctor names, archive id and status. All fields
 * stay null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class UpdateAskResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 4877567655035310497L;
	public String id;
	public String patientId;
	public String patientName;
	public String doctorId;
	public String doctorName;
	public String archiveId;
	public String conStatus;

	public UpdateAskResponse() {

	}
}
