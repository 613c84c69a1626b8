package com.melvomex.utils.internal.utils;

/**
 * A GSS version such as "1.0.1".
 */
public class GssVersion
{
   private final String version;

   /**
    * @param version the version text, kept as given
    */
   public GssVersion(String version)
   {
      this.version = version;
   }

   /**
    * Returns the constructor argument unchanged, null included.
    */
   @Override
   public String toString()
   {
      return version;
   }
}
