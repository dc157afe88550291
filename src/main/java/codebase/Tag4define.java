/*
 * Holds the settings for one tag, built by Tag4info.add and passed as an array to the creation
 * code; the fields are package-visible so that code can read them directly.
 */
package codebase;

/**
 * Describes one tag to create: its name, key expression, filter expression, unique code (0, 20,
 * 25 or -340) and sort direction. The native engine reads these fields.
 */
final class Tag4define
{
   String name;
   String expression;
   String filter;
   short unique;
   boolean descending;

   Tag4define( String name, String expression, String filter, short unique, boolean descending )
   {
      this.name = name;
      this.expression = expression;
      this.filter = filter;
      this.unique = unique;
      this.descending = descending;
   }
}
