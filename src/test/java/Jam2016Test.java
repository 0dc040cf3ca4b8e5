/*
 * Drives the Jam2016 sketch headlessly under JUnit: each game test seeds and starts the game on an
 * offscreen surface, feeds it keys the way Processing would, and checks the game state, the rock
 * list and the last boxed message captured from text(). The later tests build PosRule and NumRule
 * objects directly, with categories numbered 62 to 67, to check matching, good-string generation,
 * equality and the comparison string that separates a rule from a guess. Tests that read messages
 * or rocks call start() first; the rule tests build rules without it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import processing.awt.PGraphicsJava2D;

public class Jam2016Test {

  // The last centred message the game drew, read as the player would see it.
  String shown = "";

  /**
   * The override records each boxed message before drawing it, so shown holds whatever the latest
   * frame put in a text box; text calls of other forms are not captured.
   */
  Jam2016 game = new Jam2016() {
    public void text(String str, float x1, float y1, float x2, float y2) {
      shown = str;
      super.text(str, x1, y1, x2, y2);
    }
  };

  // As main does, but on an offscreen Java2D surface: the sketch path, setup(), then one frame.
  void start(long seed) {
    // Order matters: the surface and size are set before setup(), and randomSeed comes just before
    // setup() so the rule and starting rocks repeat for a given seed; beginDraw opens the surface
    // so setup and draw can paint on it.
    game.sketchPath();
    game.g = new PGraphicsJava2D();
    game.g.setParent(game);
    game.g.setSize(600, 400);
    game.width = 600;
    game.height = 400;
    game.g.beginDraw();
    game.randomSeed(seed);
    game.setup();
    game.draw();
  }

  // Processing sets key and calls keyPressed() then keyTyped() for each key, then draws a frame.
  void type(String keys) {
    for (char c : keys.toCharArray()) {
      game.key = c;
      game.keyPressed();
      game.keyTyped();
      // A frame after every key lets the display, and so shown, catch up with each state change.
      game.draw();
    }
  }

  /**
   * Leaves the menu and adds eight nine-character rocks, which with the two starting rocks makes
   * ten and moves the game to state 3, where it asks for a rule.
   */
  void submitEightStrings() {
    type("\n");
    for (int i = 0; i < 8; i++) {
      type("abcDE1234\n");
    }
  }

  @Test
  public void startShowsTheMenuAndOneRockEachSideOfTheRule() {
    start(1);
    assertEquals(0, game.GAME_STATE);
    assertTrue(shown.startsWith("THIS IS A PLACEHOLDER MAIN MENU!"));
    assertTrue(game.rule instanceof Jam2016.NumRule || game.rule instanceof Jam2016.PosRule);
    assertEquals(2, game.rockList.size());
    // The first starting rock satisfies the hidden rule and the second breaks it.
    assertTrue(game.rule.checkString(game.rockList.get(0).str));
    assertFalse(game.rule.checkString(game.rockList.get(1).str));
  }

  @Test
  public void enterLeavesTheMenu() {
    start(1);
    type("\n");
    assertEquals(1, game.GAME_STATE);
    assertTrue(shown.startsWith("ROCKS WITH YELLOW LETTERING"));
  }

  @Test
  public void typingTakesNineLettersOrDigitsAndBackspace() {
    start(1);
    // The hyphen, space and exclamation mark are dropped and nothing is kept past nine characters,
    // so a, B, 3 plus cdefgh fill the string and jk never arrive.
    type("\na-B 3!cdefghijk");
    assertEquals("aB3cdefgh", game.tempString);
    type("\b");
    assertEquals("aB3cdefg", game.tempString);
  }

  @Test
  public void enterAddsNineCharacterStringsAsRocksThenAsksForTheRule() {
    start(1);
    // Enter on three characters adds no rock and keeps the text, so the next six letters complete
    // abcdefghi.
    type("\nabc\n");
    assertEquals(2, game.rockList.size());
    type("defghi\n");
    assertEquals(3, game.rockList.size());
    assertEquals("abcdefghi", game.rockList.get(2).str);
    // Rocks sit in rows of six, each 100 wide across the 600 width: index 2 lands at x 200, and
    // index 6 wraps to x 0, y 100.
    assertEquals(2 * 600 / 6, game.rockList.get(2).posX);
    for (int i = 0; i < 7; i++) {
      assertEquals(1, game.GAME_STATE);
      type("123456789\n");
    }
    assertEquals(10, game.rockList.size());
    assertEquals(0, game.rockList.get(6).posX);
    assertEquals(600 / 6, game.rockList.get(6).posY);
    assertEquals(3, game.GAME_STATE);
  }

  @Test
  public void positionGuessTakesPositionThenCategory() {
    start(1);
    submitEightStrings();
    // a picks a position rule, the typed position 5 becomes index 4, and c picks category 64.
    type("a5c");
    assertTrue(game.rule2 instanceof Jam2016.PosRule);
    assertEquals(4, game.rule2.getPosition());
    assertEquals(64, game.rule2.getQuality());
  }

  @Test
  public void countGuessTakesOperandQuantityThenCategory() {
    start(1);
    submitEightStrings();
    // b picks a count rule, < is operand 0, 3 is the quantity and f is category 67.
    type("b<3f");
    assertTrue(game.rule2 instanceof Jam2016.NumRule);
    assertEquals(0, game.rule2.getOperand());
    assertEquals(3, game.rule2.getQuantity());
    assertEquals(67, game.rule2.getQuality());
  }

  @Test
  public void rightGuessWins() {
    // Seed 2 makes the rule "position 9 is uppercase".
    start(2);
    submitEightStrings();
    type("a9b");
    // An extra frame so the win message is drawn after the guess is judged.
    game.draw();
    assertEquals(9, game.GAME_STATE);
    assertEquals(10, game.rockList.size());
    assertEquals("YOU WON! GET YOURSELF SOMETHING NICE!", shown);
  }

  /**
   * The timeout fails the test rather than letting it hang while a separating rock is searched
   * for.
   */
  @Test(timeout = 10000)
  public void wrongGuessesAddUpToTwoRocksThatProveThemWrong() {
    start(1);
    submitEightStrings();
    String[] guesses = {"b>5e", "a1a", "a2a"};
    for (int i = 0; i < 2; i++) {
      type(guesses[i]);
      assertEquals(10, game.GAME_STATE);
      assertEquals(11 + i, game.rockList.size());
      Jam2016.Rock rock = game.rockList.get(10 + i);
      // Rock 10 goes to row 1, column 4 (x 400, y 100), and rock 11 to column 5.
      assertEquals((4 + i) * 600 / 6, rock.posX);
      assertEquals(600 / 6, rock.posY);
      boolean followsRule = game.rule.checkString(rock.str);
      assertNotEquals(followsRule, game.rule2.checkString(rock.str));
      assertTrue(shown.contains(followsRule ? "FOLLOWS THE GENERATED RULE" : "FOLLOWS YOUR RULE"));
      type("\n");
      assertEquals(3, game.GAME_STATE);
      assertTrue(shown.startsWith("THE ADDED BOULDER PROVES YOUR SUGGESTED RULE WRONG."));
    }
    // The third wrong guess adds no rock, so the list stays at twelve.
    type(guesses[2]);
    assertEquals(12, game.rockList.size());
    type("\n");
    assertEquals(3, game.GAME_STATE);
  }

  @Test(timeout = 10000)
  public void narrowerGuessGetsARockFromTheRule() {
    start(1);
    // Position 5 uppercase only makes strings that "position 5 is a letter" takes.
    Jam2016.Rule rule = game.new PosRule(66, 4);
    // Every string the uppercase guess takes is one the letter rule takes, so a separating rock
    // can only follow the generated rule, for example with a lowercase letter at index 4.
    String rock = game.comparisonString(rule, game.new PosRule(63, 4));
    assertTrue(rule.checkString(rock));
    assertFalse(game.new PosRule(63, 4).checkString(rock));
    assertTrue(shown.contains("FOLLOWS THE GENERATED RULE"));
  }

  @Test(timeout = 10000)
  public void contradictionRockFollowsExactlyOneRuleAndTheMessageNamesIt() {
    start(1);
    Jam2016.Rule[][] pairs = {
      // The same category both ways round under each operand.
      {game.new NumRule(62, 3, 0), game.new NumRule(62, 4, 0)},
      {game.new NumRule(62, 4, 0), game.new NumRule(62, 3, 0)},
      {game.new NumRule(62, 3, 1), game.new NumRule(62, 4, 1)},
      {game.new NumRule(62, 4, 1), game.new NumRule(62, 3, 1)},
      // Letters against vowels, with letters as either rule under each operand.
      {game.new NumRule(66, 3, 0), game.new NumRule(64, 2, 1)},
      {game.new NumRule(66, 3, 1), game.new NumRule(64, 2, 1)},
      {game.new NumRule(64, 2, 1), game.new NumRule(66, 3, 0)},
      {game.new NumRule(64, 2, 1), game.new NumRule(66, 3, 1)},
      // Two other categories.
      {game.new NumRule(62, 2, 0), game.new NumRule(63, 2, 0)},
    };
    for (Jam2016.Rule[] pair : pairs) {
      // Whichever rule the rock satisfies, the message shown must name that same side.
      String rock = game.comparisonString(pair[0], pair[1]);
      boolean followsRule = pair[0].checkString(rock);
      assertNotEquals(followsRule, pair[1].checkString(rock));
      assertTrue(shown.contains(followsRule ? "FOLLOWS THE GENERATED RULE" : "FOLLOWS YOUR RULE"));
    }
  }

  // For each category from 62 on: characters in it, then characters outside it.
  String[][] categories = {{"az", "AZ09"}, {"AZ", "az09"}, {"aeiouAEIOU", "bzBZ09"}, {"bzBZ", "aeiouAEIOU09"}, {"azAZ", "09"}, {"09", "azAZ"}};

  @Test
  public void positionRulesTakeOnlyTheirCategoryAtTheirPosition() {
    for (int q = 0; q < 6; q++) {
      String in = categories[q][0];
      String out = categories[q][1];
      for (char c : in.toCharArray()) {
        // The category member sits between two copies of the outside set, at index out.length(),
        // so that one character decides; the second loop swaps the roles so the rule must fail.
        assertTrue(game.new PosRule(62 + q, out.length()).checkString(out + c + out));
      }
      for (char c : out.toCharArray()) {
        assertFalse(game.new PosRule(62 + q, in.length()).checkString(in + c + in));
      }
    }
  }

  @Test
  public void countRulesCountOnlyTheirCategory() {
    for (int q = 0; q < 6; q++) {
      // Two members of the category among every character outside it.
      String str = categories[q][0].substring(0, 2) + categories[q][1];
      assertTrue(game.new NumRule(62 + q, 2, 1).checkString(str));
      assertFalse(game.new NumRule(62 + q, 3, 1).checkString(str));
      assertTrue(game.new NumRule(62 + q, 3, 0).checkString(str));
      assertFalse(game.new NumRule(62 + q, 2, 0).checkString(str));
    }
  }

  @Test
  public void goodStringsPassTheirOwnRule() {
    for (int q = 62; q < 68; q++) {
      Jam2016.Rule[] rules = {game.new PosRule(q, 4), game.new NumRule(q, 3, 0), game.new NumRule(q, 3, 1)};
      for (Jam2016.Rule r : rules) {
        // Generation is random, so each rule is tried twenty times.
        for (int i = 0; i < 20; i++) {
          assertTrue(r.checkString(r.generateGoodString()));
        }
      }
    }
  }

  @Test
  public void rulesAreEqualOnlyWhenEveryFieldMatches() {
    assertTrue(game.new PosRule(62, 4).equals(game.new PosRule(62, 4)));
    assertFalse(game.new PosRule(62, 4).equals(game.new PosRule(62, 5)));
    assertFalse(game.new PosRule(62, 4).equals(game.new PosRule(63, 4)));
    assertTrue(game.new NumRule(62, 3, 0).equals(game.new NumRule(62, 3, 0)));
    assertFalse(game.new NumRule(62, 3, 0).equals(game.new NumRule(62, 3, 1)));
    assertFalse(game.new NumRule(62, 3, 0).equals(game.new NumRule(62, 4, 0)));
    // The same category and number under a different rule type are still unequal.
    assertFalse(game.new NumRule(62, 3, 0).equals(game.new PosRule(62, 3)));
  }
}
