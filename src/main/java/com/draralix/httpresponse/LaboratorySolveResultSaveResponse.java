/*
 * Adds no fields of its own; it only gives the save result its own serializable response type.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class LaboratorySolveResultSaveResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 6572301271985825601L;
	
}
