/*
 * A full-screen Processing game where a hidden rule sorts nine-character strings of letters and
 * digits, and the player has to work out that rule. generateRule picks either a count rule,
 * NumRule (fewer than, or at least, n members of a category), or a position rule, PosRule (a
 * category member at index p). Both use returnChar's index scheme: 0..61 for characters, 62..67
 * for categories. The player types eight strings that become rocks, each tinted yellow when the
 * hidden rule accepts it, then builds a guess through key-driven states 3 to 7. keyTyped and
 * keyPressed change GAME_STATE, the typed characters and the guess fields, and draw acts on them
 * on the next frame: a matching guess wins, otherwise comparisonString adds a rock that tells the
 * two rules apart.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class Jam2016 extends PApplet {
  
  /**
   * The hidden rule. The empty placeholder is replaced in setup by generateRule before any rock
   * exists, which matters because Rock.draw reads this field on every frame to pick each rock's
   * tint.
   */
  Rule rule = new Rule();
  /**
   * The player's latest guess, rebuilt in state 8 from quality, quantity, position, operand and
   * ruleType.
   */
  Rule rule2 = new Rule();
  
  /**
   * 0 is the menu and 1 is typing a string. 3 to 7 collect the guess: form, comparison, position,
   * count and category. 8 checks the guess, 9 is the win screen and 10 holds the frame after a
   * wrong guess until Enter.
   */
  int GAME_STATE = 0;
  PFont myFont;
  
  /**
   * Characters typed so far in state 1, never more than nine. keyPressed replaces the list after
   * each submit, which empties the input.
   */
  ArrayList<Character> charList = new ArrayList<Character>();
  /**
   * The last submitted string, built from charList when Enter is pressed with exactly nine
   * characters.
   */
  String inputString = "";
  /**
   * Rebuilt from charList on every frame in state 1, so typing and Backspace show on the next
   * frame.
   */
  String tempString = "";
  
  ArrayList<String> stringList = new ArrayList<String>();
  /**
   * A rock's index sets its screen slot, six slots of width/6 per row. The list holds 2 rocks at
   * start, 10 once input ends, and at most 12 after wrong guesses.
   */
  ArrayList<Rock> rockList = new ArrayList<Rock>();
  
  PImage rock;
  
  /**
   * Guess category code set in state 7: 62 lowercase, 63 uppercase, 64 vowels, 65 consonants, 66
   * letters, 67 digits. generateRule draws from the same codes.
   */
  int quality;
  /**
   * Guess threshold, 2..5, set in state 6. Only a NumRule guess reads it.
   */
  int quantity;
  /**
   * Zero-based guess index 0..8, set from keys 1..9 in state 5. Only a PosRule guess reads it.
   */
  int position;
  /**
   * 0 means fewer than quantity, 1 means at least quantity, matching the two cases in
   * NumRule.checkString.
   */
  int operand;
  /**
   * Set in state 3: 0 makes state 8 build a NumRule guess, 1 a PosRule guess.
   */
  int ruleType;
  
  //RULE REGARDING CATEGORIES:  Categories = all branches or nodes on the branch; Lowercase, Uppercase, Letters, Numbers, Vowels, Consonants
  
  public void setup() {
    // Font size scales with the screen width. The cast truncates, so adding 0.5 rounds to the
    // nearest whole size: width 1920 gives 1920 / 42.6785 ≈ 44.99, then 45.49, which becomes 45.
    myFont = createFont("Etched", (int) (width / 42.6785f + 0.5f));
    textFont(myFont);
    textAlign(CENTER, TOP);
    background(0);
    // Loaded once and drawn scaled by every Rock.
    rock = loadImage("rock.png");
    
    // Must come before the seed rocks, since their strings are generated by this rule and their
    // colour is checked against it.
    rule = generateRule();
    // One string the rule accepts and one it rejects, in the first two slots, so play starts with
    // one yellow rock and one white one.
    rockList.add(new Rock(rule.generateGoodString(), 0, 0));
    rockList.add(new Rock(rule.generateBadString(), width/6, 0));
  }
  
  public void draw() {
    
    // State 10 skips all drawing, so the last frame drawn in state 8, including the message
    // comparisonString printed if it added a rock, stays on screen until Enter moves on to state 3.
    if (GAME_STATE != 10) {
      // Repaints the background and all rocks on every frame before the state switch, so each
      // prompt is drawn over the rocks.
      background(0xFF4D3300);
      fill(0xFFFFEDCC);
      for (int i = 0; i < rockList.size(); i++) {
        rockList.get(i).draw();
      }
      switch (GAME_STATE) {
        //MAIN MENU
        case 0:
          
          // The menu paints the background again, hiding the rocks drawn just above.
          background(0xFF4D3300);
          textAlign(CENTER, TOP);
          text("THIS IS A PLACEHOLDER MAIN MENU! RULES: THE GAME WILL GENERATE A RANDOM RULE THAN GOVERNS A SET OF CHARACTERS. YOU CAN CHECK 8 SETS OF CHARACTERS TO DETERMINE IF THEY PASS THIS RULE OR NOT, AFTERWHICH YOU MUST GUESS THE RULE. PRESS ENTER TO START", 0, 2*width/6, width, 3*width/6);
          
        break;
        //WHERE THE PLAYER ENTERS THE STRING
        case 1:
          tempString = "";
          for (int i = 0; i < charList.size(); i++) {
            tempString += charList.get(i);
          }
          fill(0xFFFFEDCC);
          textAlign(CENTER, TOP);
          text("ROCKS WITH YELLOW LETTERING PASS THE RULE. ROCKS WITH WHITE DO NOT. THIS IS WHERE YOU TYPE IN A 9 CHARACTER LONG STRING AND THEN PRESS ENTER. LETTERS (UPPER AND LOWER) AND NUMBERS ONLY.", 0, 2*width/6, width, 3*width/6);
          // The partial input is echoed at the bottom left only once at least one character has
          // been typed.
          if (tempString.length() != 0) {
            textAlign(LEFT, TOP);
            text(tempString, 40, height-40);
          }
        break;
        //PLACEHOLDER KINDA
        case 2:
          textAlign(CENTER, TOP);
          text("I DON'T THINK THIS ONE DOES ANYTHING", 0, 2*width/6, width, 3*width/6);
        break;
        
        //PLEAYER PROPOSES RULE
        case 3:
          // Ten rocks exist when input ends, so more than ten means a contradiction rock was added
          // for an earlier wrong guess.
          if (rockList.size() > 10) {
          textAlign(CENTER, TOP);
          text("THE ADDED BOULDER PROVES YOUR SUGGESTED RULE WRONG. PRESS (a) IF YOU THINK THE RULE IS: In the (n)th position, there is a (Category). PRESS (b) IF YOU THINK THE RULE IS: There are fewer than/greater than (n) members of (Category).", 0, 2*width/6, width, 3*width/6);
          } else {
            textAlign(CENTER, TOP);
            text("PRESS (a) IF YOU THINK THE RULE IS: In the (n)th position, there is a (Category).   PRESS (b) IF YOU THINK THE RULE IS: There are fewer than/greater than (n) members of (Category).", 0, 2*width/6, width, 3*width/6);
          }
        break;
        
        //WHERE YOU DECIDE GREATER THAN OR LESS THAN
        case 4:
          textAlign(CENTER, TOP);
          text("PRESS < IF YOU THINK THERE ARE FEWER THAN (n) MEMBERS OF (Category), OR > IF YOU THINK THE NUMBER OF MEMBERS OF (Category) IS GREATER OR EQUAL TO (n)", 0, 2*width/6, width, 3*width/6);
        break;
        
        //WHERE YOU DECIDE POSITION
        case 5:
          textAlign(CENTER, TOP);
          text("PRESS A NUMBER BETWEEN 1 AND 9 TO INDICATE THE POSITION WHERE YOU THINK THERE MUST BE A MEMBER OF (Category)", 0, 2*width/6, width, 3*width/6);
        break;
        
        //WHERE YOU DECIDE QUANTITY
        case 6:
          textAlign(CENTER, TOP);
          text("PRESS A NUMBER BETWEEN 2 AND 5 TO INDICATE HOW MANY MEMBERS OF (Category) THERE MUST BE GREATER OR FEWER THAN", 0, 2*width/6, width, 3*width/6);
        break;
        
        //WHERE YOU DECIDE CATEGORY
        case 7:
          textAlign(CENTER, TOP);
          text("PRESS a IF YOU THINK THE CATEGORY IS LOWERCASE LETTERS, b IF YOU THINK IT IS UPPERCASE LETTERS, c IF YOU THINK IT IS VOWELS, d IF YOU THINK IT IS CONSONANTS, e IF YOU THINK IT IS LETTERS, AND f IF YOU THINK IT IS NUMBERS", 0, 2*width/6, width, 3*width/6);
        break;
        
        //WHERE THE RULE THAT THE PLAYER ENTERED IS CHECKED AGAINST THE GENERATED RULE, AND THE CONTRADICTORY STRING IS ADDED TO THE ROCK LIST
        case 8:
          
          // Fields not used by the chosen form are ignored. A PosRule guess drops any quantity or
          // operand left from an earlier guess, and a NumRule guess drops position.
          if (ruleType == 0) {
            rule2 = new NumRule(quality, quantity, operand);
          } else {
            rule2 = new PosRule(quality, position);
          }
          
          // Rule.equals compares operand, quality, quantity and pos. A NumRule keeps pos at -1 and
          // a PosRule keeps operand and quantity at -1, so a guess of the other form never
          // matches.
          if (rule.equals(rule2)) {
            GAME_STATE = 9;
            // This break leaves the switch at once, so a correct guess adds no rock, and the next
            // frame draws state 9.
            break;
          }
          
          // Capping at 12 allows two contradiction rocks after the ten from the input phase. They
          // take slots 4 and 5 of the second row: size 10 gives x = 4 * width/6. A later wrong guess
          // adds no rock, and Enter still returns to the rule prompt.
          if (rockList.size() < 12) {
            rockList.add(new Rock(comparisonString(rule, rule2), (rockList.size() - 6) * width/6, width/6));
          }
          // Leaving state 8 in the same frame means each confirmed guess is checked once and adds
          // at most one rock.
          GAME_STATE = 10;
        break;
        
        //WHERE THE PLAYER READS ABOUT THEIR VICTORY
        case 9:
          // Neither key handler reacts in state 9, so the win screen stays up.
          textAlign(CENTER, TOP);
          text("YOU WON! GET YOURSELF SOMETHING NICE!", 0, 2*width/6, width, 3*width/6);
          break;
      }
    
    }
  }

  /**
   * Characters are handled by state. In state 1 only 0-9, A-Z and a-z are stored, and only while
   * fewer than nine are held; other keys and a tenth character are ignored. Enter and Backspace
   * are handled in keyPressed.
   */
  public void keyTyped() {
    //PLAYER ENTERS STRING
    if (GAME_STATE == 1 && charList.size() < 9) {
      switch(key) {
        case '0':
          charList.add('0');
        break;
        case '1':
          charList.add('1');
        break;
        case '2':
          charList.add('2');
        break;
        case '3':
          charList.add('3');
        break;
        case '4':
          charList.add('4');
        break;
        case '5':
          charList.add('5');
        break;
        case '6':
          charList.add('6');
        break;
        case '7':
          charList.add('7');
        break;
        case '8':
          charList.add('8');
        break;
        case '9':
          charList.add('9');
        break;
        case 'A':
          charList.add('A');
        break;
        case 'B':
          charList.add('B');
        break;
        case 'C':
          charList.add('C');
        break;
        case 'D':
          charList.add('D');
        break;
        case 'E':
          charList.add('E');
        break;
        case 'F':
          charList.add('F');
        break;
        case 'G':
          charList.add('G');
        break;
        case 'H':
          charList.add('H');
        break;
        case 'I':
          charList.add('I');
        break;
        case 'J':
          charList.add('J');
        break;
        case 'K':
          charList.add('K');
        break;
        case 'L':
          charList.add('L');
        break;
        case 'M':
          charList.add('M');
        break;
        case 'N':
          charList.add('N');
        break;
        case 'O':
          charList.add('O');
        break;
        case 'P':
          charList.add('P');
        break;
        case 'Q':
          charList.add('Q');
        break;
        case 'R':
          charList.add('R');
        break;
        case 'S':
          charList.add('S');
        break;
        case 'T':
          charList.add('T');
        break;
        case 'U':
          charList.add('U');
        break;
        case 'V':
          charList.add('V');
        break;
        case 'W':
          charList.add('W');
        break;
        case 'X':
          charList.add('X');
        break;
        case 'Y':
          charList.add('Y');
        break;
        case 'Z':
          charList.add('Z');
        break;
        case 'a':
          charList.add('a');
        break;
        case 'b':
          charList.add('b');
        break;
        case 'c':
          charList.add('c');
        break;
        case 'd':
          charList.add('d');
        break;
        case 'e':
          charList.add('e');
        break;
        case 'f':
          charList.add('f');
        break;
        case 'g':
          charList.add('g');
        break;
        case 'h':
          charList.add('h');
        break;
        case 'i':
          charList.add('i');
        break;
        case 'j':
          charList.add('j');
        break;
        case 'k':
          charList.add('k');
        break;
        case 'l':
          charList.add('l');
        break;
        case 'm':
          charList.add('m');
        break;
        case 'n':
          charList.add('n');
        break;
        case 'o':
          charList.add('o');
        break;
        case 'p':
          charList.add('p');
        break;
        case 'q':
          charList.add('q');
        break;
        case 'r':
          charList.add('r');
        break;
        case 's':
          charList.add('s');
        break;
        case 't':
          charList.add('t');
        break;
        case 'u':
          charList.add('u');
        break;
        case 'v':
          charList.add('v');
        break;
        case 'w':
          charList.add('w');
        break;
        case 'x':
          charList.add('x');
        break;
        case 'y':
          charList.add('y');
        break;
        case 'z':
          charList.add('z');
        break;
      }
    } else if (GAME_STATE == 3) {
      // 'b' starts the count branch (states 4, 6, 7) and 'a' the position branch (states 5, 7).
      // Any other key leaves the state unchanged.
      switch(key) {
        //NUMERICAL RULE
        case 'b':
          GAME_STATE = 4;
          ruleType = 0;
        break;
        //POSITION RULE
        case 'a':
          GAME_STATE = 5;
          ruleType = 1;
        break;
      }
    } else if (GAME_STATE == 4) {
      // '<' stores 0 (fewer than) and '>' stores 1 (greater or equal), the same codes
      // NumRule.checkString tests.
      switch (key) {
        case '<':
          operand = 0;
          GAME_STATE = 6;
        break;
        case '>':
          operand = 1;
          GAME_STATE = 6;
        break;
      }
    } else if (GAME_STATE == 5) {
      // Keys are stored zero-based because PosRule.checkString uses the value with charAt: '3'
      // becomes position 2, the third character.
      switch (key) {
        case '1':
          position = 0;
          GAME_STATE = 7;
        break;
        case '2':
          position = 1;
          GAME_STATE = 7;
        break;
        case '3':
          position = 2;
          GAME_STATE = 7;
        break;
        case '4':
          position = 3;
          GAME_STATE = 7;
        break;
        case '5':
          position = 4;
          GAME_STATE = 7;
        break;
        case '6':
          position = 5;
          GAME_STATE = 7;
        break;
        case '7':
          position = 6;
          GAME_STATE = 7;
        break;
        case '8':
          position = 7;
          GAME_STATE = 7;
        break;
        case '9':
          position = 8;
          GAME_STATE = 7;
        break;
      }
    } else if (GAME_STATE == 6) {
      // Only 2..5 are accepted, the same range generateRule draws a hidden threshold from.
      switch (key) {
        case '2':
          quantity = 2;
          GAME_STATE = 7;
        break;
        case '3':
          quantity = 3;
          GAME_STATE = 7;
        break;
        case '4':
          quantity = 4;
          GAME_STATE = 7;
        break;
        case '5':
          quantity = 5;
        GAME_STATE = 7;
        break;
      }
    } else if (GAME_STATE == 7) {
      // Each key stores a category code and moves to state 8, so the next frame of draw builds and
      // checks the guess.
      switch (key) {
        //Lowercase letters
        case 'a':
          quality = 62;
          GAME_STATE = 8;
        break;
        //Uppercase letters
        case 'b':
          quality = 63;
          GAME_STATE = 8;
        break;
        //Vowels
        case 'c':
          quality = 64;
          GAME_STATE = 8;
        break;
        //Consonants
        case 'd':
          quality = 65;
          GAME_STATE = 8;
        break;
        //Letters
        case 'e':
          quality = 66;
          GAME_STATE = 8;
        break;
        //Numbers
        case 'f':
          quality = 67;
          GAME_STATE = 8;
        break;
      }
    }
  }

  /**
   * Enter is tested against each state in turn, so one press can pass through several states.
   */
  public void keyPressed() {
    if (key == ENTER || key == RETURN) {
      // The state-1 check that follows in the same call does not submit, because keyTyped only
      // adds characters in state 1 and charList is still empty.
      if (GAME_STATE == 0) {
        GAME_STATE = 1;
      }
      //WHERE PLAYER SUBMITS STRING
      if (GAME_STATE == 1 && charList.size() == 9) {
        inputString = "";
        for (int i = 0; i < charList.size(); i++) {
          inputString += charList.get(i);
        }
        stringList.add(inputString);
        // The first six rocks fill the top row. After that, x restarts at zero on the second row
        // at y = width/6: the seventh rock (size 6) goes to x = 0, and the eighth to x = width/6.
        if (rockList.size() < 6) {
          rockList.add(new Rock(inputString, rockList.size() * width/6, 0));
        } else {
          rockList.add(new Rock(inputString, (rockList.size()-6) * width/6, width/6));
        }
        // A fresh list empties the input for the next string.
        charList = new ArrayList<Character>();
        GAME_STATE = 2;
      }
      //WHERE GENERATION OF ROCKS STOPS
      if (GAME_STATE == 2 && rockList.size() < 10) {
        GAME_STATE = 1;        
      } else if (GAME_STATE == 2) {
        GAME_STATE = 3;
      }
      
      // Leaves the held frame of a wrong guess and returns to the rule prompt.
      if (GAME_STATE == 10) {
        GAME_STATE = 3;
      }
    }
    
    //MAKES BACKSPACE FUNCTIONAL
    if (key == BACKSPACE && GAME_STATE == 1 && charList.size() > 0) {
      charList.remove(charList.size() - 1);
    }
  }
  
  /**
   * draw passes the hidden rule as r1 and the guess as r2. The result is a string accepted by
   * exactly one of them. The message naming which rule accepts it is drawn straight onto the
   * current frame, and a console line is printed too. So the message is only seen because draw
   * calls this in state 8 and then holds the frame in state 10.
   */
  public String comparisonString(Rule r1, Rule r2) {
    String returnString = "";
    if (r1.equals(r2)) {
      returnString = "Yay! You win or whatever!";
    } else if (r1.getOperand() >= 0 && r2.getOperand() >= 0) {
      // Same category, so the thresholds decide. Example, with r1 "fewer than 4 vowels" and r2
      // "fewer than 3 vowels": 4 > 3, so r1's strings are redrawn until r2 rejects one. That
      // string holds at least 3 vowels but fewer than 4, so exactly 3.
      if (r1.getQuality() == r2.getQuality()) {
        if (r1.getOperand() == 0) {
          if (r1.getQuantity() > r2.getQuantity()) {
            returnString = r2.generateContradiction(r1);
            textAlign(CENTER, TOP);
            text("THE ADDED ROCK FOLLOWS THE GENERATED RULE, BUT NOT YOURS. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
            println("Works for 1");
          } else {
            returnString = r1.generateContradiction(r2);
            textAlign(CENTER, TOP);
            text("THE ADDED ROCK FOLLOWS YOUR RULE, AND NOT THE GENERATED RULE. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
            println("Works for 2");
          }
        } else if (r1.getOperand() == 1) {
          if (r1.getQuantity() < r2.getQuantity()) {
            returnString = r2.generateContradiction(r1);
            textAlign(CENTER, TOP);
            text("THE ADDED ROCK FOLLOWS THE GENERATED RULE, BUT NOT YOURS. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
            println("Works for 1");
          } else {
            returnString = r1.generateContradiction(r2);
            textAlign(CENTER, TOP);
            text("THE ADDED ROCK FOLLOWS YOUR RULE, AND NOT THE GENERATED RULE. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
            println("Works for 2");
          }
        }
      } else if (r1.getQuality() == 66 && r2.getQuality() != 67) {
        if (r1.getOperand() == 0) {
          // For a hidden rule of fewer than n letters, strings are drawn from the guess until the
          // hidden rule rejects one, one with n or more letters.
          returnString = r1.generateContradiction(r2);
          textAlign(CENTER, TOP);
          text("THE ADDED ROCK FOLLOWS YOUR RULE, AND NOT THE GENERATED RULE. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
          println("Works for 2");
        } else if (r1.getOperand() == 1) {
          returnString = r2.generateContradiction(r1);
          textAlign(CENTER, TOP);
          text("THE ADDED ROCK FOLLOWS THE GENERATED RULE, BUT NOT YOURS. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
          println("Works for 1");
        }
      } else if (r2.getQuality() == 66 && r1.getQuality() != 67) {
        if (r2.getOperand() == 0) {
          returnString = r2.generateContradiction(r1);
          textAlign(CENTER, TOP);
          text("THE ADDED ROCK FOLLOWS THE GENERATED RULE, BUT NOT YOURS. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
          println("Works for 1");
        } else if (r2.getOperand() == 1) {
          returnString = r1.generateContradiction(r2);
          textAlign(CENTER, TOP);
          text("THE ADDED ROCK FOLLOWS YOUR RULE, AND NOT THE GENERATED RULE. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
          println("Works for 2");
        }
      }
    }
    // Any other pair draws from the guess and, where the generated rule takes that string, from
    // the generated rule, until one string passes exactly one of them. So a guess that only makes
    // strings the rule also takes gets a rock that follows the rule and not the guess.
    if (returnString.equals("")) {
      do {
        returnString = r2.generateGoodString();
        if (r1.checkString(returnString)) {
          returnString = r1.generateGoodString();
        }
      } while (r1.checkString(returnString) && r2.checkString(returnString));
      textAlign(CENTER, TOP);
      // Given how the loop above ends, r1 accepting here means r2 rejected the string.
      if (r1.checkString(returnString)) {
        text("THE ADDED ROCK FOLLOWS THE GENERATED RULE, BUT NOT YOURS. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
        println("Works for 1");
      } else {
        text("THE ADDED ROCK FOLLOWS YOUR RULE, AND NOT THE GENERATED RULE. PRESS ENTER TO CONTINUE.", 0, 2*width/6, width, 3*width/6);
        println("Works for 2");
      }
    }
    return returnString;
  }
  
  /**
   * A string and its screen slot, drawn as a square rock image with the string written on it.
   */
  class Rock {
    String str = "";
    int posX;
    int posY;
    int widthX;
    int heightY;
    
    Rock(String s, int x, int y) {
      str = s;
      posX = x;
      posY = y;
      // Side length width/6, so six rocks fill one screen-wide row.
      widthX = width/6;
      heightY = widthX;
    }
    
    public void draw() {
      // Checked against the hidden rule on every frame: accepted strings are yellow, rejected ones
      // white.
      if (rule.checkString(str)) {
        fill(0xFFFFFF00);
      } else {
        fill(255);
      }
      image(rock, posX, posY, widthX, heightY);
      textAlign(CENTER, TOP);
      // The text box sits inside the image, 3/10 of the side in from the top left, and is 3/8 of
      // the side wide. With a side of 320, widthX/10*3 is 96 and widthX/8*3 is 120, using integer
      // division first.
      text(str, posX + widthX/10 * 3, posY + heightY/10 * 3, widthX/8 * 3, heightY-10);
    }
  }
  
  //quality = category of changeable part of rule
  class Rule {
    /**
     * Each subclass leaves the fields it does not use at -1. equals and comparisonString's operand
     * test tell the two forms apart by these values.
     */
    int quality = -1;
    int quantity = -1;
    int operand = -1;
    int pos = -1;
    int ruleType = -1;
    
    Rule() {
      
    }
    
    /**
     * Form used by PosRule: category code and zero-based position.
     */
    Rule(int x, int y) {
      quality = x;
      pos = y;
    }
    
    /**
     * Form used by NumRule: category code, threshold and comparison code.
     */
    Rule(int x, int y, int z) {
      quality = x;
      quantity = y;
      operand = z;
    }
    
    public boolean checkString(String str) {
      return false;
    }
    
    /**
     * Draws nine characters uniformly from all 62 indices and retries until checkString rejects
     * the string. On a base Rule checkString is always false, so the first draw is returned.
     */
    public String generateBadString() {
      String returnString;
      do {
        returnString = "";
        for (int i = 0; i < 9; i++) {
          char randomChar;
          // random(62) lies in [0, 62), so the cast gives 0..61, every entry returnChar maps.
          randomChar = returnChar((int)random(62));          
          returnString += randomChar;
        }
      } while (checkString(returnString));
      return returnString;
    }
    
    public String generateGoodString() {
      return "";
    }
    
    /**
     * Redraws strings from r's generator until this rule rejects one, giving a string made for r
     * that fails this rule. comparisonString only calls it where r makes such strings.
     */
    public String generateContradiction(Rule r) {
      String contradiction;
      do {
        contradiction = r.generateGoodString();
      } while (checkString(contradiction));
      return contradiction;
      
    }
    
    /**
     * Field dump for console tracing.
     */
    public String toString() {
      String outputString = "";
      outputString = "Quality: " + quality + ", Quantity: " + quantity + ", Operand: " + operand + ", Position: " + pos + ", Rule Type: " + ruleType;
      return outputString;
    }
    
    public int getQuality() {
      return quality;
    }
    
    public int getQuantity() {
      return quantity;
    }
    
    public int getPosition() {
      return pos;
    }
    
    public int getOperand() {
      return operand;
    }
    
    /**
     * Takes a Rule, so it overloads rather than overrides Object.equals. Calls with a Rule
     * argument, as in draw and comparisonString, reach this version. ruleType is not compared.
     */
    public boolean equals(Rule r) {
      if (r.getOperand() == operand && r.getQuality() == quality && r.getQuantity() == quantity && r.getPosition() == pos) {
        return true;
      }
      return false;
    }
  } 
  
  /**
   * A rule on how many characters of a category a string holds, with operand choosing fewer than
   * quantity (0) or at least quantity (1).
   */
  class NumRule extends Rule {
    NumRule(int x, int y, int z) {
      super(x, y, z);
    }
    
    /**
     * Starts from a uniform random string and returns it if it already passes. Otherwise it
     * repairs the string toward this rule: by removing every category member for operand 0, or
     * planting members for operand 1.
     */
    public String generateGoodString() {
      String returnString = "";
      if (operand == 0) {
        String randString = "";
        for (int i = 0; i < 9; i++) {
          randString += returnChar((int)random(62));
          println("randstring: " + randString);
        }
        if (checkString(randString)) {
          returnString = randString;
          println("Return string: " + returnString);
          return returnString;
        } else {
          // Counting one character at a time below gives the same total, so numQual starts equal
          // to qualPos.size().
          int numQual = findNumQual(randString);
          ArrayList<Integer> qualPos = new ArrayList<Integer>();
          String newString = "";
          for (int i = 0; i < randString.length(); i++) {
            String tempString = "";
            tempString += randString.charAt(i);
            // A one-character string tested with findNumQual marks exactly the characters the full
            // count included.
            if (findNumQual(tempString) > 0) {
              qualPos.add(i);
            }
          }
          for (int i = 0; i < randString.length(); i++) {
            boolean isQual = false;
            for (int j = 0; j < qualPos.size(); j++) {
              if (qualPos.get(j) == i) {
                isQual = true;
              }
            }
            if (isQual == false) {
              newString += randString.charAt(i);
            } else if (numQual >= qualPos.size()) {
              if (quality == 62) {
                // Each replacement comes from outside the category. For lowercase, indices 26..61
                // give an uppercase letter or a digit.
                newString += returnChar((int)random(26, 62));
              } else if (quality == 63) {
                newString += returnChar((int)random(26));
              } else if(quality == 64) {
                // Any index except the ten vowel indices (lower and upper case), so a consonant or
                // a digit replaces each vowel.
                int tempRand = 0;
                do {
                  tempRand = (int)random(62);
                } while (tempRand == 0 || tempRand == 4 || tempRand == 8 || tempRand == 14 || tempRand == 20 || tempRand == 26 || tempRand == 30 || tempRand == 34 || tempRand == 40 || tempRand == 46);
                newString += returnChar(tempRand);
              } else if (quality == 65) {
                int charNum = 0;
                // A consonant is replaced by one of the ten vowels (cases 0 to 9) or one of the
                // ten digits, indices 52..61 (cases 10 to 19). Neither kind is counted as a
                // consonant.
                switch( (int)random(20)) {
                  case 0:
                    charNum = 0;
                  break;
                  case 1:
                    charNum = 4;
                  break;
                  case 2:
                    charNum = 8;
                  break;
                  case 3:
                    charNum = 14;
                  break;
                  case 4:
                    charNum = 20;
                  break;
                  case 5:
                    charNum = 26;
                  break;
                  case 6:
                    charNum = 30;
                  break;
                  case 7:
                    charNum = 34;
                  break;
                  case 8:
                    charNum = 40;
                  break;
                  case 9:
                    charNum = 46;
                  break;
                  case 10:
                    charNum = 52;
                  break;
                  case 11:
                    charNum = 53;
                  break;
                  case 12:
                    charNum = 54;
                  break;
                  case 13:
                    charNum = 55;
                  break;
                  case 14:
                    charNum = 56;
                  break;
                  case 15:
                    charNum = 57;
                  break;
                  case 16:
                    charNum = 58;
                  break;
                  case 17:
                    charNum = 59;
                  break;
                  case 18:
                    charNum = 60;
                  break;
                  case 19:
                    charNum = 61;
                  break;
                }
                newString += returnChar(charNum);
              } else if (quality == 66) {
                // Letters are replaced by digits, and digits below are replaced by letters.
                newString += returnChar((int)random(52, 62));
              } else if (quality == 67) {
                newString += returnChar((int)random(52));
              }              
              // indexOf boxes i to find the entry, then remove(int) drops it by position.
              qualPos.remove(qualPos.indexOf(i));
            }            
          }
          returnString = newString;
          return returnString;
        }
      }
      else if(operand == 1) {
        String randString = "";
        println("Test point 1");
        // random's upper bound is exclusive, so newQuan runs from quantity to 8. Quantity 3 plants
        // between 3 and 8 members.
        int newQuan = ((int)random(quantity, 9));
        println("Test point 2; New quantity: " + newQuan);
        for (int i = 0; i < 9; i++) {
          randString += returnChar((int)random(62));
          println("Test point 3; Random string: " + randString);
        }
        if (checkString(randString)) {
          return randString;
        } else {
          int posQual[] = new int[newQuan];
          //pick newQuan distinct positions to fill with the quality
          for (int i = 0; i < newQuan; i++) {
            boolean unique = true;
            do {
              unique = true;
              // A duplicate position is redrawn. At most 8 of the 9 positions are needed, so a
              // free one always remains.
              posQual[i] = (int)random(randString.length());
              print("Test point 4.1; Position array: " + posQual[i]);
              for (int j = 0; j < i; j++) {
                if (posQual[i] == posQual[j]) {
                  unique = false;
                }
                print(" " + unique);
              }
            } while (unique != true);
          }
          println("");
          println("Test point 5");
          String newString = "";
          // Chosen positions get a category member and the rest keep their random characters. The
          // result holds at least newQuan members, and newQuan is at least quantity.
          for (int charIndex = 0; charIndex < randString.length(); charIndex++) {
            boolean insQual = false;
            for (int j = 0; j < posQual.length; j++) {
              if (charIndex == posQual[j]) {
                insQual = true;
              }
            }
            println("Test point 6; Insert quality ?: " + insQual + " Quality?: " + quality);
            if (insQual == true) {
              if (quality < 62) {
                newString += returnChar(quality);
                println("Test point X: You fucked up");
              } else if (quality == 62) {
                newString += returnChar((int)random(26));
                println("Test Point 8; Lowercase: " + newString);
              } else if (quality == 63) {
                newString += returnChar((int)random(26,52));
                println("Test Point 9; Uppercase: " + newString);
              } else if (quality == 64) {
                // One of the ten vowel indices, covering both cases.
                int rand = (int)random(10);
                switch (rand) {
                  case 0:
                    newString += returnChar(0);
                  break;
                  case 1:
                    newString += returnChar(4);
                  break;
                  case 2:
                    newString += returnChar(8);
                  break;
                  case 3:
                    newString += returnChar(14);
                  break;
                  case 4:
                    newString += returnChar(20);
                  break;
                  case 5:
                    newString += returnChar(26);
                  break;
                  case 6:
                    newString += returnChar(30);
                  break;
                  case 7:
                    newString += returnChar(34);
                  break;
                  case 8:
                    newString += returnChar(40);
                  break;
                  case 9:
                    newString += returnChar(46);
                  break;
                }
                println("Test Point 10; Vowel: " + newString);
              } else if (quality == 65) {
                int rand;
                // A random letter, redrawn while it is a vowel, so the result is a consonant.
                do {
                  rand = (int)random(52);
                } while (rand == 0 || rand == 4 || rand == 8 || rand == 14 || rand == 20 || rand == 26 || rand == 30 || rand == 34 || rand == 40 || rand == 46);
                newString += returnChar(rand);
                println("Test Point 11; Consonant: " + newString);
              } else if (quality == 66) {
                newString += returnChar((int)random(52));
                println("Test Point 12; Letter: " + newString);
              } else if (quality == 67) {
                newString += returnChar((int)random(52,62));
                println("Test Point 13; Number: " + newString);
              }
            } else {
              newString += randString.charAt(charIndex);
              println("Test point 7; Random: " + newString);
            }
          }
          returnString = newString;
          println("Test Point 14; Final: " + returnString);
          return returnString;
        }
        
      }
      return returnString;
    }
    
    /**
     * operand 0 accepts a count strictly below quantity. Operand 1 accepts a count at or above it.
     * Any other operand rejects every string. Example with vowels and quantity 3: "abcdefghi"
     * holds a, e and i, so operand 0 rejects it and operand 1 accepts it.
     */
    public boolean checkString(String str) {
      boolean returnValue = false;
      //count number of quality items
      int numQual = 0;
      numQual = findNumQual(str);
      
      switch(operand) {
        case 0:
          if (numQual < quantity) {
            returnValue = true;
          }
        break;
        case 1:
          if (numQual >= quantity) {
            returnValue = true;
          }
        break;
      }
      return returnValue;
    }
    
    /**
     * Counts the characters of str that fall in the category. Each character is compared against
     * every index in the category's range, and those indices map to distinct characters, so each
     * character adds at most one.
     */
    public int findNumQual(String str) {
      int numQual = 0;
      if (quality < -1 && quality <= 61) {
        char charCheck = returnChar(quality);
        for (int i = 0; i < str.length(); i++) {
          if (charCheck == str.charAt(i)) {
            numQual++;
          }
        }
      } else if (quality == 62) {
        for (int i = 0; i < 26; i++) {
          char charCheck = returnChar(i);
          for (int j = 0; j < str.length(); j++) {
            if (charCheck == str.charAt(j)) {
              numQual++;
            }
          }
        }
      } else if (quality == 63) {
        for (int i = 26; i < 52; i++) {
          char charCheck = returnChar(i);
          for (int j = 0; j < str.length(); j++) {
            if (charCheck == str.charAt(j)) {
              numQual++;
            }
          }
        }
      } else if (quality == 64) {
        // Vowels are counted in both cases: indices 0, 4, 8, 14, 20 and 26, 30, 34, 40, 46.
        for (int i = 0; i < str.length(); i++) {
          if (str.charAt(i) == returnChar(0) ||
          str.charAt(i) == returnChar(4) ||
          str.charAt(i) == returnChar(8) ||
          str.charAt(i) == returnChar(14) ||
          str.charAt(i) == returnChar(20) ||
          str.charAt(i) == returnChar(26) ||
          str.charAt(i) == returnChar(30) ||
          str.charAt(i) == returnChar(34) ||
          str.charAt(i) == returnChar(40) ||
          str.charAt(i) == returnChar(46)) {
            numQual++;
          }
        }
      } else if (quality == 65) {
        for (int i = 0; i < str.length(); i++) {
          // Consonants are letters that are not vowels, so digits do not count.
          if (Character.isLetter(str.charAt(i)) &&
          str.charAt(i) != returnChar(0) &&
          str.charAt(i) != returnChar(4) &&
          str.charAt(i) != returnChar(8) &&
          str.charAt(i) != returnChar(14) &&
          str.charAt(i) != returnChar(20) &&
          str.charAt(i) != returnChar(26) &&
          str.charAt(i) != returnChar(30) &&
          str.charAt(i) != returnChar(34) &&
          str.charAt(i) != returnChar(40) &&
          str.charAt(i) != returnChar(46)) {
            numQual++;
          }
        }
      } else if (quality == 66) {
        // Letters are indices 0..51, both cases.
        for (int i = 0; i < 52; i++) {
          char charCheck = returnChar(i);
          for (int j = 0; j < str.length(); j++) {
            if (charCheck == str.charAt(j)) {
              numQual++;
            }
          }
        }
      } else if (quality == 67) {
        // Digits are indices 52..61.
        for (int i = 52; i < 62; i++) {
          char charCheck = returnChar(i);
          for (int j = 0; j < str.length(); j++) {
            if (charCheck == str.charAt(j)) {
              numQual++;
            }
          }
        }
      }
      return numQual;
    }
  }
  
  /**
   * A rule requiring the character at index pos to belong to the category.
   */
  class PosRule extends Rule {
    
    PosRule(int x, int y) {
      super(x, y);
    }
    
    /**
     * Every character is uniformly random except the one at pos, which is drawn from the category.
     * So for codes 62 to 67 the result always passes checkString.
     */
    public String generateGoodString() {
      String returnString = "";
      for (int i = 0; i < 9; i++) {
        if (i == pos) {
          if (quality < 62) {
            returnString += returnChar(quality);
          } else if (quality == 62) {
            returnString += returnChar((int)random(26));
          } else if (quality == 63) {
            returnString += returnChar((int)random(26,52));
          } else if (quality == 64) {
            int charNum = 0;
            switch ((int)random(10)) {
              case 0:
                charNum = 0;
              break;
              case 1:
                charNum = 4;
              break;
              case 2:
                charNum = 8;
              break;
              case 3:
                charNum = 14;
              break;
              case 4:
                charNum = 20;
              break;
              case 5:
                charNum = 26;
              break;
              case 6:
                charNum = 30;
              break;
              case 7:
                charNum = 34;
              break;
              case 8:
                charNum = 40;
              break;
              case 9:
                charNum = 46;
              break;
            }
            returnString += returnChar(charNum);
          } else if (quality == 65) {
            int charNum = 0;
            do {
              charNum = (int)random(52);
            } while (charNum == 0 || charNum == 4 || charNum == 8 || charNum == 14 || charNum == 20 || charNum == 26 || charNum == 30 || charNum == 34 || charNum == 40 || charNum == 46);
            returnString += returnChar(charNum);
          } else if (quality == 66) {
            returnString += returnChar((int)random(52));
          } else if (quality == 67) {
            returnString += returnChar((int)random(52,62));
          }            
        } else {
          returnString += returnChar((int)random(62));
        }
            
      }
      return returnString;
    }
    
    /**
     * Only the character at pos is examined, so str must be longer than pos; every string built
     * here has nine characters and pos is 0..8. Example: pos 2 with digits (67) accepts
     * "ab7xxxxxx".
     */
    public boolean checkString(String str) {
      boolean returnValue = false;
      if (quality < -1 && quality <= 61) {
        char charCheck = returnChar(quality);
        if (str.charAt(pos) == charCheck) {
          returnValue = true;
        }
      } else if (quality == 62) {
        // The loop runs to the end rather than stopping at a match; any match sets the result to
        // true.
        for (int i = 0; i < 26; i++) {
          char charCheck = returnChar(i);
          if (str.charAt(pos) == charCheck) {
            returnValue = true;
          }
        }
      } else if (quality == 63) {
        for (int i = 26; i < 52; i++) {
          char charCheck = returnChar(i);
          if (str.charAt(pos) == charCheck) {
            returnValue = true;
          }
        }
      } else if (quality == 64) {
        if (str.charAt(pos) == returnChar(0) ||
          str.charAt(pos) == returnChar(4) ||
          str.charAt(pos) == returnChar(8) ||
          str.charAt(pos) == returnChar(14) ||
          str.charAt(pos) == returnChar(20) ||
          str.charAt(pos) == returnChar(26) ||
          str.charAt(pos) == returnChar(30) ||
          str.charAt(pos) == returnChar(34) ||
          str.charAt(pos) == returnChar(40) ||
          str.charAt(pos) == returnChar(46)) {
            returnValue = true;
          }
      } else if (quality == 65) {
        if (Character.isLetter(str.charAt(pos)) &&
          str.charAt(pos) != returnChar(0) &&
          str.charAt(pos) != returnChar(4) &&
          str.charAt(pos) != returnChar(8) &&
          str.charAt(pos) != returnChar(14) &&
          str.charAt(pos) != returnChar(20) &&
          str.charAt(pos) != returnChar(26) &&
          str.charAt(pos) != returnChar(30) &&
          str.charAt(pos) != returnChar(34) &&
          str.charAt(pos) != returnChar(40) &&
          str.charAt(pos) != returnChar(46)) {
            returnValue = true;
          }
      } else if (quality == 66) {
        for (int i = 0; i < 52; i++) {
          char charCheck = returnChar(i);
          if (str.charAt(pos) == charCheck) {
            returnValue = true;
          }
        }
      } else if (quality == 67) {
        for (int i = 52; i < 62; i++) {
          char charCheck = returnChar(i);
          if (str.charAt(pos) == charCheck) {
            returnValue = true;
          }
        }
      }
      return returnValue;
    }
  }
  
  public Rule generateRule() {
    //Determine if rule is of the number or position type
    float ranFloat1 = random(1);
    println("Initial rule type float: " + ranFloat1);
    // Adding 0.5 before the cast maps draws below 0.5 to 0 (NumRule) and the rest to 1 (PosRule),
    // an even split.
    int ran1 = (int)(ranFloat1 + 0.5f);
    //Determine quality category (lowercase, uppercase, vowels, consonants, letters, numbers)
    int ranQual= (int)random(62, 68);
    Rule rule;
    if (ran1 == 0) {
      //Determine type of quantity rule
      int ranQuan = (int)random(2, 6);
      float ranOperFloat = random(1);
      println("Initial operand float: " + ranOperFloat);
      // Rounded the same way: 0 for fewer than, 1 for at least.
      int ranOper = (int)(ranOperFloat + 0.5f);
      rule = new NumRule(ranQual, ranQuan, ranOper);
      
    } else {
      //Determine position of quality check
      int ranPos = (int)random(9);
      rule = new PosRule(ranQual, ranPos);
    }
    return rule;
  }
  
  /**
   * Index 0..25 gives 'a' to 'z', 26..51 gives 'A' to 'Z', and 52..61 gives '0' to '9'. Any other
   * index falls through the switch and returns the initial 'a'.
   */
  public char returnChar(int x) {
    char returnValue = 'a';
    //LOWERCASE LETTERS
    switch(x) {
      case 0:
        returnValue = 'a';
      break;
      case 1:
        returnValue = 'b';
      break;
      case 2:
        returnValue = 'c';
      break;
      case 3:
        returnValue = 'd';
      break;
      case 4:
        returnValue = 'e';
      break;
      case 5:
        returnValue = 'f';
      break;
      case 6:
        returnValue = 'g';
      break;
      case 7:
        returnValue = 'h';
      break;
      case 8:
        returnValue = 'i';
      break;
      case 9:
        returnValue = 'j';
      break;
      case 10:
        returnValue = 'k';
      break;
      case 11:
        returnValue = 'l';
      break;
      case 12:
        returnValue = 'm';
      break;
      case 13:
        returnValue = 'n';
      break;
      case 14:
        returnValue = 'o';
      break;
      case 15:
        returnValue = 'p';
      break;
      case 16:
        returnValue = 'q';
      break;
      case 17:
        returnValue = 'r';
      break;
      case 18:
        returnValue = 's';
      break;
      case 19:
        returnValue = 't';
      break;
      case 20:
        returnValue = 'u';
      break;
      case 21:
        returnValue = 'v';
      break;
      case 22:
        returnValue = 'w';
      break;
      case 23:
        returnValue = 'x';
      break;
      case 24:
        returnValue = 'y';
      break;
      case 25:
        returnValue = 'z';
      break;
      //UPPERCASE LETTERS
      case 26:
        returnValue = 'A';
      break;
      case 27:
        returnValue = 'B';
      break;
      case 28:
        returnValue = 'C';
      break;
      case 29:
        returnValue = 'D';
      break;
      case 30:
        returnValue = 'E';
      break;
      case 31:
        returnValue = 'F';
      break;
      case 32:
        returnValue = 'G';
      break;
      case 33:
        returnValue = 'H';
      break;
      case 34:
        returnValue = 'I';
      break;
      case 35:
        returnValue = 'J';
      break;
      case 36:
        returnValue = 'K';
      break;
      case 37:
        returnValue = 'L';
      break;
      case 38:
        returnValue = 'M';
      break;
      case 39:
        returnValue = 'N';
      break;
      case 40:
        returnValue = 'O';
      break;
      case 41:
        returnValue = 'P';
      break;
      case 42:
        returnValue = 'Q';
      break;
      case 43:
        returnValue = 'R';
      break;
      case 44:
        returnValue = 'S';
      break;
      case 45:
        returnValue = 'T';
      break;
      case 46:
        returnValue = 'U';
      break;
      case 47:
        returnValue = 'V';
      break;
      case 48:
        returnValue = 'W';
      break;
      case 49:
        returnValue = 'X';
      break;
      case 50:
        returnValue = 'Y';
      break;
      case 51:
        returnValue = 'Z';
      break;
      //NUMBERS
      case 52:
        returnValue = '0';
      break;
      case 53:
        returnValue = '1';
      break;
      case 54:
        returnValue = '2';
      break;
      case 55:
        returnValue = '3';
      break;
      case 56:
        returnValue = '4';
      break;
      case 57:
        returnValue = '5';
      break;
      case 58:
        returnValue = '6';
      break;
      case 59:
        returnValue = '7';
      break;
      case 60:
        returnValue = '8';
      break;
      case 61:
        returnValue = '9';
      break;
    }
    return returnValue;
  }
  
  
  /**
   * Processing runs settings before setup, so width and height are already the screen size when
   * setup sizes the font and the rocks use width.
   */
  public void settings() {  fullScreen(); }
  public static void main(String[] passedArgs) {
    // Launch flags for presentation mode and its window colours. The last entry names the sketch
    // class PApplet.main starts, and any command-line arguments are appended after these.
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "Jam2016" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
