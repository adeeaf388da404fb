/*
 * Callback that receives the stream Connection.run fetched, which may be null.
 */
package edu.calsavan.frvm.sistemas.utilidades;

import java.io.InputStream;

public interface Strategy {
	
	public void execute(InputStream input);

}
