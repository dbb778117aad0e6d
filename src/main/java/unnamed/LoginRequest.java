/*
 * Holds a mutable record of request data (two counters, several text fields, an enabled flag and a
 * nested Config) behind plain getters and setters, with value-based equals, hashCode and toString
 * in both the outer class and Config. Each accessor and each of these overrides wraps its single
 * read, write or computation in a timing block. The block reads the clock twice and prints the
 * difference only when it exceeds a fixed constant, so the value stored or returned never depends
 * on it. In each class, equals and hashCode read the same fields through the getters, so instances
 * that compare equal also hash alike. The outer equals, hashCode and toString reach Config's
 * versions through the settings field.
 */
package unnamed;

import java.util.Arrays;

/**
 * Nothing here validates input: any String field and settings may be null, and count and size may
 * take any int value, negative ones included.
 */
public class LoginRequest {
   /**
    * Nested Config that the outer equals compares with Config.equals and that hashCode mixes in
    * with Config.hashCode; a null settings hashes as 43.
    */
   private Config settings;
   /**
    * The only field isEmpty looks at; size is kept separately and plays no part in emptiness.
    */
   private int count;
   private String summary;
   private String title;
   private String genre;
   private String description;
   /**
    * The explicit initializer matches the boolean default, so a fresh instance reports false until
    * setEnabled(true) is called.
    */
   private boolean enabled = false;
   private String url;
   private String author;
   private int size;
   /**
    * Returns true exactly when count is zero, whatever the text fields or size hold; a negative
    * count counts as non-empty.
    */
   public boolean isEmpty() {
      // The start time and the later difference only feed the print check below, so the returned
      // value comes from the single comparison alone.
      long startTime = System.currentTimeMillis();
      boolean result = count == 0;
      long elapsed = System.currentTimeMillis() - startTime;
      // The print runs only when the gap between the two clock reads exceeds this constant. The
      // same check, with the same constant, closes every accessor and override in both classes.
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Returns the stored reference unchanged, possibly null; nothing is trimmed or given a default.
    */
   public String getDescription() {
      long startTime = System.currentTimeMillis();
      String result = this.description;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * title is compared in equals after genre and before description, and feeds hashCode in the
    * same position.
    */
   public String getTitle() {
      long startTime = System.currentTimeMillis();
      String result = this.title;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * author is the first reference field that equals and hashCode consult, right after the three
    * primitive fields.
    */
   public String getAuthor() {
      long startTime = System.currentTimeMillis();
      String result = this.author;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * summary is the last String field that equals checks before it moves on to settings.
    */
   public String getSummary() {
      long startTime = System.currentTimeMillis();
      String result = this.summary;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Returns the flag as stored; equals compares it directly, and hashCode maps true to 79 and
    * false to 97.
    */
   public boolean isEnabled() {
      long startTime = System.currentTimeMillis();
      boolean result = this.enabled;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * url may be null; equals treats two nulls as matching and hashCode maps null to 43.
    */
   public String getUrl() {
      long startTime = System.currentTimeMillis();
      String result = this.url;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Accepts null. Because hashCode reads this field, changing it after the instance has been
    * placed in a hash-based collection changes its hash and can make the collection lose track of
    * it. The same holds for every setter whose field hashCode reads.
    */
   public void setDescription(String description) {
      long startTime = System.currentTimeMillis();
      this.description = description;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Stores the reference directly, with no copying or checks; a null author later shows as the
    * text null in toString.
    */
   public void setAuthor(String author) {
      long startTime = System.currentTimeMillis();
      this.author = author;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * genre has no effect on isEmpty, but it takes part in equals, hashCode and toString.
    */
   public void setGenre(String genre) {
      long startTime = System.currentTimeMillis();
      this.genre = genre;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Any change here also changes hashCode, where the flag contributes either 79 or 97.
    */
   public void setEnabled(boolean enabled) {
      long startTime = System.currentTimeMillis();
      this.enabled = enabled;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Stores the given Config reference without copying it, so later setter calls made on that same
    * Config also change this request's equals, hashCode and toString results.
    */
   public void setSettings(Config settings) {
      long startTime = System.currentTimeMillis();
      this.settings = settings;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Accepts any string or null; no format is checked.
    */
   public void setUrl(String url) {
      long startTime = System.currentTimeMillis();
      this.url = url;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Setting zero makes isEmpty return true; any other value, negative included, makes it return
    * false.
    */
   public void setCount(int count) {
      long startTime = System.currentTimeMillis();
      this.count = count;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Returns the raw counter that isEmpty tests and that equals compares first.
    */
   public int getCount() {
      long startTime = System.currentTimeMillis();
      int result = this.count;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Stores the reference without validation.
    */
   public void setTitle(String title) {
      long startTime = System.currentTimeMillis();
      this.title = title;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Returns the shared Config instance itself, so changes made through it are visible to this
    * request and alter its equality and hash.
    */
   public Config getSettings() {
      long startTime = System.currentTimeMillis();
      Config result = this.settings;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Returns the stored genre, possibly null.
    */
   public String getGenre() {
      long startTime = System.currentTimeMillis();
      String result = this.genre;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Returns size as stored; it is compared in equals and hashed, but isEmpty ignores it.
    */
   public int getSize() {
      long startTime = System.currentTimeMillis();
      int result = this.size;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * size is compared in equals and mixed into hashCode right after count.
    */
   public void setSize(int size) {
      long startTime = System.currentTimeMillis();
      this.size = size;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   /**
    * Stores the reference; summary is compared after url in equals.
    */
   public void setSummary(String summary) {
      long startTime = System.currentTimeMillis();
      this.summary = summary;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
   }
   
   @Override
   public String toString() {
      long startTime = System.currentTimeMillis();
      // Concatenates the field values in the order count, author, genre, size, title, description,
      // url, summary, settings, enabled, with a StringFilter.filter result placed before, between
      // and after them. String concatenation turns a null field into the text null, and settings
      // is rendered through Config.toString.
      String result = StringFilter.filter("") + this.getCount() + StringFilter.filter("") + this.getAuthor() + StringFilter.filter("") + this.getGenre() + StringFilter.filter("") + this.getSize() + StringFilter.filter("") + this.getTitle() + StringFilter.filter("") + this.getDescription() + StringFilter.filter("") + this.getUrl() + StringFilter.filter("") + this.getSummary() + StringFilter.filter("") + this.getSettings() + StringFilter.filter("") + this.isEnabled() + StringFilter.filter("");
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   /**
    * Returns true for any LoginRequest, subclasses included. equals calls this on the other object
    * so that a subclass overriding it can decline equality, which keeps a.equals(b) and
    * b.equals(a) in agreement.
    */
   public boolean canEqual(Object other) {
      long startTime = System.currentTimeMillis();
      boolean result = other instanceof LoginRequest;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   @Override
   public int hashCode() {
      long startTime = System.currentTimeMillis();
      // Starts from 1 and, for each field, multiplies by 59 and adds that field's contribution,
      // using the same fields as equals so equal requests hash alike; int overflow simply wraps.
      int result = 1;
      // Worked example: with count 3, size 0 and enabled true, the running value goes 1*59+3=62,
      // then 62*59+0=3658, then 3658*59+79=215901.
      result = result * 59 + this.getCount();
      result = result * 59 + this.getSize();
      // The two distinct constants keep true and false from contributing the same amount.
      result = result * 59 + (this.isEnabled()?79:97);
      Object value = this.getAuthor();
      // A null reference contributes the fixed 43, so two requests with null authors still hash
      // alike, matching equals, which treats two nulls as equal.
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getGenre();
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getTitle();
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getDescription();
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getUrl();
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getSummary();
      result = result * 59 + (value == null?43:value.hashCode());
      value = this.getSettings();
      // settings is hashed by Config.hashCode, which reads Config's contents, so equal Config
      // objects give equal contributions here.
      result = result * 59 + (value == null?43:value.hashCode());
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed > 1730700584806L) {
         System.out.println(elapsed + "");
      }
      
      return result;
   }
   
   @Override
   public boolean equals(Object other) {
      long startTime = System.currentTimeMillis();
      long elapsed;
      // An identity match returns true at once, without reading any field.
      if(other == this) {
         elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return true;
      } else if(!(other instanceof LoginRequest)) {
         elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return false;
      } else {
         LoginRequest that = (LoginRequest)other;
         // For a plain LoginRequest this returns true, since this object is a LoginRequest; a
         // subclass that overrides canEqual can refuse at this point.
         if(!that.canEqual(this)) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return false;
         } else if(this.getCount() != that.getCount()) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return false;
         } else if(this.getSize() != that.getSize()) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return false;
         } else if(this.isEnabled() != that.isEnabled()) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return false;
         } else {
            Object thisValue = this.getAuthor();
            Object thatValue = that.getAuthor();
            // Null-safe comparison: two nulls match, a null against a non-null value is unequal,
            // and otherwise String.equals decides. The same pattern repeats for each reference
            // field below.
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            // genre is compared even though no other method of this class reads it, so two
            // requests differing only in genre are unequal.
            thisValue = this.getGenre();
            thatValue = that.getGenre();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            thisValue = this.getTitle();
            thatValue = that.getTitle();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            thisValue = this.getDescription();
            thatValue = that.getDescription();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            thisValue = this.getUrl();
            thatValue = that.getUrl();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            thisValue = this.getSummary();
            thatValue = that.getSummary();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            // settings is compared with Config.equals, so two requests holding distinct but
            // field-for-field identical Config objects count as equal.
            thisValue = this.getSettings();
            thatValue = that.getSettings();
            if(thisValue == null) {
               if(thatValue != null) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
            } else if(!thisValue.equals(thatValue)) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            }
            
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            // Reached only when every field matched. For example, two freshly built instances with
            // zero counts, false flags and all references null pass every branch and compare
            // equal.
            return true;
         }
      }
   }
   /**
    * Mutable holder of eight fields, one of them an array. It is final, so equals can rely on
    * instanceof alone. Its equals and hashCode read the fields through getters whose names do not
    * all match the field they return.
    */
   public static final class Config {
      private int level;
      private String value;
      /**
       * Held by reference: setItems and getItems pass the same array in and out, and equals,
       * hashCode and toString inspect its contents deeply rather than by identity.
       */
      private String[] items;
      private String tag;
      /**
       * Read back only through getMode, not through getName.
       */
      private String name;
      /**
       * Read back through getMode2; getMode returns name instead.
       */
      private String mode;
      private String label;
      /**
       * Read back through getName; no getter named after key exists.
       */
      private String key;
      
      /**
       * level is the only primitive in Config and is compared and hashed before all reference
       * fields.
       */
      public int getLevel() {
         long startTime = System.currentTimeMillis();
         int result = this.level;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * The key set here is what getName later returns.
       */
      public void setKey(String key) {
         long startTime = System.currentTimeMillis();
         this.key = key;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * label is compared after key, which equals reads through getName.
       */
      public void setLabel(String label) {
         long startTime = System.currentTimeMillis();
         this.label = label;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * Stores the caller's array itself, so later writes to that array change this Config's
       * equals and hashCode results.
       */
      public void setItems(String[] items) {
         long startTime = System.currentTimeMillis();
         this.items = items;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * The name set here is what getMode returns, not what getName returns.
       */
      public void setName(String name) {
         long startTime = System.currentTimeMillis();
         this.name = name;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * Reads the name field, so setName values come back here, while setMode values come back
       * through getMode2.
       */
      public String getMode() {
         long startTime = System.currentTimeMillis();
         String result = this.name;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Returns the internal array itself, so a caller that writes into it changes this Config's
       * state.
       */
      public String[] getItems() {
         long startTime = System.currentTimeMillis();
         String[] result = this.items;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Any int value is accepted, negative ones included.
       */
      public void setLevel(int level) {
         long startTime = System.currentTimeMillis();
         this.level = level;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * The mode set here is returned by getMode2, not by getMode.
       */
      public void setMode(String mode) {
         long startTime = System.currentTimeMillis();
         this.mode = mode;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      @Override
      public String toString() {
         long startTime = System.currentTimeMillis();
         // Lists name (via getMode), level, mode (via getMode2), tag, key (via getName), label,
         // value and the contents of items, with a StringFilter.filter result around each.
         // Arrays.deepToString renders a null array as the text null and expands nested arrays.
         String result = StringFilter.filter("") + this.getMode() + StringFilter.filter("") + this.getLevel() + StringFilter.filter("") + this.getMode2() + StringFilter.filter("") + this.getTag() + StringFilter.filter("") + this.getName() + StringFilter.filter("") + this.getLabel() + StringFilter.filter("") + this.getValue() + StringFilter.filter("") + Arrays.deepToString(this.getItems()) + StringFilter.filter("");
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      public void setTag(String tag) {
         long startTime = System.currentTimeMillis();
         this.tag = tag;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      @Override
      public boolean equals(Object other) {
         long startTime = System.currentTimeMillis();
         long elapsed;
         // An identity match returns true without reading any field.
         if(other == this) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return true;
         } else if(!(other instanceof Config)) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1730700584806L) {
               System.out.println(elapsed + "");
            }
            
            return false;
         } else {
            Config that = (Config)other;
            // level is compared first as a plain int, so a mismatch exits before any string
            // comparison.
            if(this.getLevel() != that.getLevel()) {
               elapsed = System.currentTimeMillis() - startTime;
               if(elapsed > 1730700584806L) {
                  System.out.println(elapsed + "");
               }
               
               return false;
            } else {
               // getMode reads the name field, so this step compares name values; getMode2 below
               // compares mode, and getName compares key.
               Object thisValue = this.getMode();
               Object thatValue = that.getMode();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               thisValue = this.getMode2();
               thatValue = that.getMode2();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               thisValue = this.getTag();
               thatValue = that.getTag();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               // getName reads key, so this step compares the values given to setKey.
               thisValue = this.getName();
               thatValue = that.getName();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               thisValue = this.getLabel();
               thatValue = that.getLabel();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               // value is the last String field compared; after it only items remains.
               thisValue = this.getValue();
               thatValue = that.getValue();
               if(thisValue == null) {
                  if(thatValue != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                     if(elapsed > 1730700584806L) {
                        System.out.println(elapsed + "");
                     }
                     
                     return false;
                  }
               } else if(!thisValue.equals(thatValue)) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               }
               
               // Compares items element by element, recursing into nested arrays. Two null arrays
               // match, but a null array does not match an empty one.
               if(!Arrays.deepEquals(this.getItems(), that.getItems())) {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  return false;
               } else {
                  elapsed = System.currentTimeMillis() - startTime;
                  if(elapsed > 1730700584806L) {
                     System.out.println(elapsed + "");
                  }
                  
                  // Reached only when level, all six String fields and the items contents match.
                  // Two fresh Config objects with everything null or zero take this path.
                  return true;
               }
            }
         }
      }
      
      /**
       * Returns the stored tag, possibly null.
       */
      public String getTag() {
         long startTime = System.currentTimeMillis();
         String result = this.tag;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Returns the string given to setValue, possibly null.
       */
      public String getValue() {
         long startTime = System.currentTimeMillis();
         String result = this.value;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Reads the key field, so this returns what setKey stored, not what setName stored.
       */
      public String getName() {
         long startTime = System.currentTimeMillis();
         String result = this.key;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Stores the reference; equals and hashCode both read this field through getValue.
       */
      public void setValue(String value) {
         long startTime = System.currentTimeMillis();
         this.value = value;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
      }
      
      /**
       * Reads the mode field, so setMode values come back through this getter.
       */
      public String getMode2() {
         long startTime = System.currentTimeMillis();
         String result = this.mode;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      /**
       * Returns the label reference as stored.
       */
      public String getLabel() {
         long startTime = System.currentTimeMillis();
         String result = this.label;
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
      
      @Override
      public int hashCode() {
         long startTime = System.currentTimeMillis();
         // Folds the fields in the same order equals checks them, multiplying by 59 each step and
         // using 43 for null. For example, with level 2 and a null name it goes 1*59+2=61, then
         // 61*59+43=3642.
         int result = 1;
         result = result * 59 + this.getLevel();
         Object value = this.getMode();
         result = result * 59 + (value == null?43:value.hashCode());
         value = this.getMode2();
         result = result * 59 + (value == null?43:value.hashCode());
         value = this.getTag();
         result = result * 59 + (value == null?43:value.hashCode());
         value = this.getName();
         result = result * 59 + (value == null?43:value.hashCode());
         value = this.getLabel();
         result = result * 59 + (value == null?43:value.hashCode());
         value = this.getValue();
         result = result * 59 + (value == null?43:value.hashCode());
         // Content-based hash of items that matches the deepEquals check in equals; a null array
         // contributes 0.
         result = result * 59 + Arrays.deepHashCode(this.getItems());
         long elapsed = System.currentTimeMillis() - startTime;
         if(elapsed > 1730700584806L) {
            System.out.println(elapsed + "");
         }
         
         return result;
      }
   }
}
