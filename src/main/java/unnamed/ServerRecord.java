package unnamed;

/**
 * A record known to the server, with an ID, a kind and a readable label.
 */
public interface ServerRecord  extends Ordered {

	/**
	* Gets the server-assigned id of the record.
	* @return record id.
	*/
	public long getId();
        
    /**
     * Gets the kind of this record.
     * @return kind
     */
    public int getKind();
	
    /**
     * Returns a readable record text, used as image title.
     *
     * @return   The description of the record
     */
    public String getName();
    
}
