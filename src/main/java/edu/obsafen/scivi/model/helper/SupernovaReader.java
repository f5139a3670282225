package edu.obsafen.scivi.model.helper;

import edu.obsafen.scivi.model.Supernova;
import edu.obsafen.scivi.util.ResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Loads supernova lists from classpath resources, either parsed from a plain data file or
 * generated through SupernovaGeneration, and reports the radius bounds of a list.
 */
public class SupernovaReader
{

	/**
	 * Reads a data file and returns a list of supernovae
	 * @param filename data filename
	 * @return list of supernovae
	 * @throws SupernovaReaderException if error occurs reading or when parsing data files
	 */
	public List<Supernova> readSupernovaes(String filename) throws SupernovaReaderException
	{
		// IDs are numbered from 0 in the order lines are accepted, so skipped lines do not use up
		// an ID.
		List<Supernova> novaes = new LinkedList<Supernova>();
		
		InputStream is = this.getClass().getClassLoader().getResourceAsStream(filename);
		String line = null;
		int novaCount = 0;
		Supernova nova;
		/* instantiate a new BufferedReader, closed with its stream when reading ends */
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is)))
		{
			while((line = br.readLine()) != null)
			{
				// Lines starting with '#' are comments. Lines of length 0 or 1 are skipped as
				// blank, so a one-character line never reaches parseNova.
				if(!line.startsWith("#") && line.length() > 1)
				{
					// A malformed line ends the whole read with an exception; no partial list is
					// returned.
					nova = parseNova(line);
					nova.setID(novaCount);
					novaes.add(nova);
					novaCount++;
				}
			}
		}
		catch(IOException ioe)
		{
			String errMsg = ResourceManager.getString("error.file.read");
			// The filename is passed as argument 0 to the message pattern.
			Object[] arg = new Object[]{filename};
			throw new SupernovaReaderException(MessageFormat.format(errMsg, arg));
		}
		
		return novaes;
	}
	
	/**
	 * Parses the line and converts them to a
	 * Supernova object
	 * @param line a text line from data file
	 * @return new Supernova from the parsed line text
	 * @throws SupernovaReaderException when file format is wrong or cannot be parsed
	 */
	private Supernova parseNova(String line) throws SupernovaReaderException
	{
		// Tokens are split on whitespace and must be exactly four: x and y as integers, then
		// redshift and magnitude as doubles, e.g. "120 45 0.35 22.1".
		StringTokenizer st = new StringTokenizer(line);
		if(st.countTokens() != 4)
		{
			throw new SupernovaReaderException(ResourceManager.getString("error.supernova.parse"));
		}
		Supernova nova = new Supernova();
		try
		{
			nova.setX(Integer.parseInt(st.nextToken()));
			nova.setY(Integer.parseInt(st.nextToken()));
			nova.setRedShift(Double.parseDouble(st.nextToken()));
			nova.setMagnitude(Double.parseDouble(st.nextToken()));
		}
		catch(NumberFormatException ex)
		{
			// The NumberFormatException is not kept as a cause; only the resource message reaches
			// the caller.
			throw new SupernovaReaderException(ResourceManager.getString("error.supernova.parse"));
		}
		return nova;
	}
	
	
	 /**
     * Converts a SupernovaData into a Supernova.
     * @param supernova SupernovaData to be converted.
     * @return Supernova built from the SupernovaData
     */
    
    private Supernova parseSupernovaData (SupernovaData supernova)
    {
    	Supernova nova= new Supernova();
    	// The casts truncate toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
    	nova.setX((int)supernova.getX());
    	nova.setY((int)supernova.getY());
    	nova.setMagnitude(supernova.getGraphYAxis());
    	nova.setRedShift(supernova.getRedshift());
    	nova.setRadius(supernova.getRadius());
    	System.out.println("nova--x: "+ nova.getX() + "; y: "+ nova.getY()+ "; mag: " + nova.getMagnitude() + "; redshift: " + nova.getRedShift() + "; radius: " + nova.getRadius());
    	return nova;
    }
    
    
    /**
	 * Generates supernovae for the given level from the data file
	 * and the omega parameter file of that level.
	 * @param level Level of difficulty chosen by student
	 * @param filename Parameter data to be read from file.
	 * @return list of supernovae
	 * @throws SupernovaReaderException if the level is unknown or an error occurs reading the data files
	 */
    public List<Supernova> convertSupernovaData(int level, String filename)  throws SupernovaReaderException{
    		List<Supernova> novaes = new LinkedList<Supernova>();
    		
    		InputStream is = this.getClass().getClassLoader().getResourceAsStream(filename);

    		int novaCount = 0;
    		String omegaFilename;
    		
    		// Only levels 1 to 5 map to an omega parameter resource. Any other level throws before
    		// any stream is read.
    		switch (level){
    		case 1: omegaFilename= ResourceManager.getString("global.path.data.omega.parameters.level1"); 		break;
    		case 2: omegaFilename= ResourceManager.getString("global.path.data.omega.parameters.level2"); 		break;
    		case 3: omegaFilename= ResourceManager.getString("global.path.data.omega.parameters.level3"); 		break;
    		case 4: omegaFilename= ResourceManager.getString("global.path.data.omega.parameters.level4"); 		break;
    		case 5: omegaFilename= ResourceManager.getString("global.path.data.omega.parameters.level5"); 		break;
    		default: 
				String errMsg = ResourceManager.getString("error.omega.levels");
				throw new SupernovaReaderException(errMsg);
    		}
    		
    		System.out.println("filename: " + filename);
    		System.out.println("omega filename: " + omegaFilename);
    		InputStream is_omega = this.getClass().getClassLoader().getResourceAsStream(omegaFilename);
   try{
    		SupernovaData[] supernovas= SupernovaGeneration.getSupernovas(is_omega, is, level);
    		Supernova nova;
    		int length= supernovas.length;
    		for (int i=0; i< length; i++){
    			 nova= parseSupernovaData(supernovas[i]);
    			 // IDs follow the order of the generated array, starting at 0.
    			 nova.setID(novaCount);
    			 novaes.add(nova);
    			 novaCount++;
    		}
    		
	} catch (IOException ex){
		String errMsg = ResourceManager.getString("error.file.read");
		Object[] arg = new Object[]{filename};
		throw new SupernovaReaderException(MessageFormat.format(errMsg, arg));
	}
		return novaes;
    }

    /**
	 * Calculates and returns the maximum radius of a list of supernovaes.
	 * @param list list of supernovaes
	 * @return greatest radius
	 */
	public static double findSupernovaMaxRadius(List<Supernova> list)
	{
		Iterator<Supernova> it = list.iterator();
		double maxRadius = 0.0;
		boolean start = true;
		while(it.hasNext())
		{
			if(start)
			{
                Supernova nova = it.next();
                maxRadius = nova.getRadius();
                start = false;
			}
			else
			{
                Supernova nova = it.next();
                if(nova.getRadius() > maxRadius)
                {
                    maxRadius = nova.getRadius();
                }
				
			}
		}
		return maxRadius;
	}
	
	/**
	 * Calculates and returns the minimum radius of a supernova.
	 * @param list list of supernovaes
	 * @return minimum radius
	 */
	public static double findSupernovaMinRadius(List<Supernova> list)
	{
		Iterator<Supernova> it = list.iterator();
		double minRadius = 0.0;
		boolean start = true;
		while(it.hasNext())
		{
			if(start)
			{
                Supernova nova = it.next();
                minRadius = nova.getRadius();
                start = false;
			}
			else
			{
                Supernova nova = it.next();
                if(nova.getRadius() < minRadius)
                {
                    minRadius = nova.getRadius();
                }
			}
		}
		return minRadius;
	}
}
