/*
 * Checked exception whose only state is the message given to its constructor.
 */
package edu.obsafen.scivi.model.helper;

public class SupernovaReaderException extends Exception
{

	public SupernovaReaderException(String msg)
	{
		super(msg);
	}

}
